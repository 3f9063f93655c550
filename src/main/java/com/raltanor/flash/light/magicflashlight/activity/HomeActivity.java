/*
 * Runs the main flashlight screen. It turns the camera light on and off from a tap on a switch
 * region, starts an SOS blink, and hands the remaining modes to separate activities. Touches that
 * no child view consumed reach onTouchEvent, where a short, nearly still tap inside a rectangle
 * computed in initViews toggles the light. onSwitchChanged(false) is the shared reset that turns
 * the torch off and clears the selected state of the switch, title and SOS icon; launchActivity
 * schedules that reset one second after opening another screen. Views are looked up through
 * findCachedView and kept in viewCache.
 */
package com.raltanor.flash.light.magicflashlight.activity;

import ads.AppInitializer;
import ads.DensityConverter;
import ads.MainThread;
import ads.ScreenUtil;
import ads.FlashMode;
import ads.Torch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.calveto.sleepmelody.base.BaseActivity;
import com.raltanor.flash.light.magicflashlight.R;
import com.raltanor.flash.light.magicflashlight.view.CircleMenuView;
import com.calveto.sleepmelody.app.AppConfig;
import com.calveto.sleepmelody.app.Logger;
import com.norvezo.common.feedback.FeedbackHelper;
import com.xifs.XProxyAdInMgr;

import java.util.HashMap;

/**
 * 首页
 */

public final class HomeActivity extends BaseActivity
        implements View.OnClickListener, CircleMenuView.MenuListener {

    /**
     * Position and nanoTime of the last ACTION_DOWN are stored by handleTouchDown and compared
     * with the matching ACTION_UP in handleTouchUp.
     */
    private float downX;
    private float downY;
    private long startTime;
    /**
     * These are opposite corners of the switch hit rectangle in pixels, set once in initViews.
     * isInSwitchArea tests a point strictly between them.
     */
    private Point switchStartPoint;
    private Point switchEndPoint;
    /**
     * Created in initViews and released in onDestroy.
     */
    private SoundPool switchPool;


    @Override
    public void onLoadExtras() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        AppInitializer.INSTANCE.start();

        // Requests the "splash" placement through XProxyAdInMgr, loading it before the
        // asynchronous show.
        XProxyAdInMgr.load(HomeActivity.this, "splash", null);
        XProxyAdInMgr.showAsync(HomeActivity.this, "splash", null);

    }

    /**
     * onCreate calls this right after setContentView, so findCachedView can already find the
     * layout's views.
     */
    public void initViews() {

        // 准备声音资源
        switchPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 10);

        if(AppConfig.INSTANCE.getStartup()) {
            // 根据启动模式设置对应启动状态
            if (AppConfig.INSTANCE.getStartupMode() == FlashMode.Light) {
                // 开启闪光灯
                onModeChanged(CircleMenuView.FlashMode.Light);
                // activateLight does not select the switch, so it is selected here to match the
                // lit torch. toggleFlash reads this state to decide that the next tap turns the
                // light off.
                findCachedView(R.id.flashSwitch).setSelected(true);
            } else {
                // 开启屏幕灯
                onModeChanged(CircleMenuView.FlashMode.Screen);
            }
        }

        // 计算出开关的坐标区域并赋值
        int switchWidth = DensityConverter.INSTANCE.dpToPx(this, 55f);
        int sw = ScreenUtil.getScreenWidth();
        // sh is the screen height minus 110 dp converted to pixels.
        int sh = ScreenUtil.getScreenHeight() - DensityConverter.INSTANCE.dpToPx(this, 110f);
        Logger.INSTANCE.log("Abccc", "sh:" + sh);
        // The rectangle is centred horizontally and spans 612/947 to 745/947 of sh vertically. For
        // example, with sw 1080, a 110 px switch width and sh 947, it covers x 485..595 and y
        // 612..745.
        switchStartPoint = new Point(sw / 2 - switchWidth / 2, sh * 612 / 947);
        switchEndPoint = new Point(sw / 2 + switchWidth / 2, sh * 745 / 947);

        // 注册事件
        ((CircleMenuView) findCachedView(R.id.circleMenu)).setMenuListener(this);
        // These buttons get both a click listener and a press-scale effect. The flash switch is
        // not among them and is handled by the activity-level touch check instead.
        bindTouchListeners(
                findCachedView(R.id.warnBtn),
                findCachedView(R.id.screenBtn),
                findCachedView(R.id.ledBtn),
                findCachedView(R.id.policeBtn),
                findCachedView(R.id.sosBtn),
                findCachedView(R.id.setBtn));
    }

    private void bindTouchListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The button shrinks to 95% on press and returns to full size on release.
                    // Other actions leave the scale unchanged.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            shrinkButtonScale(v);
                            break;
                        case MotionEvent.ACTION_UP:
                            restoreButtonScale(v);
                            break;
                    }
                    // Returning false leaves the event to the view, so the click listener still
                    // fires after the scale feedback.
                    return false;
                }
            });
        }
    }

    private void restoreButtonScale(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    private void shrinkButtonScale(View view) {
        view.setScaleX(0.95f);
        view.setScaleY(0.95f);
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so taps on the bound
     * buttons never reach the switch check.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时状态
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                // 判断是否属于点击
                handleTouchUp(event);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each mode maps to one action. Light and Sos stay on this screen, while Led, Police, Warn and
     * Screen start a separate activity.
     */
    @Override
    public void onModeChanged(CircleMenuView.FlashMode mode) {
        // 根据点击的闪光模式做出不同处理
        switch (mode) {
            case Sos:
                activateSos();
                break;
            case Led:
                openCustomText();
                break;
            case Light:
                activateLight();
                break;
            case Police:
                openRedYellowBlue();
                break;
            case Warn:
                openYellowShine();
                break;
            case Screen:
                openWhiteKeeping();
                break;
        }
    }

    /**
     * Does nothing when the sound setting is off. Otherwise each call loads the raw resource again
     * and plays it once the pool reports the load complete, with loop 0 so it plays once at normal
     * rate.
     */
    private void playSound(int rawId) {
        if (AppConfig.INSTANCE.getSound()) {
            final int soundId = switchPool.load(this, rawId, 1);
            switchPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    switchPool.play(soundId, 10, 10, 0, 0, 1);
                }
            });
        }
    }

    /**
     * 开启启屏幕闪光灯
     */
    private void openWhiteKeeping() {
         // The camera light is switched off before leaving, so only the new screen's effect
         // remains.
         Torch.INSTANCE.disableTorch();
        launchActivity(WhiteKeepingActivity.class);
    }

    /**
     * 开启黄色旋转光
     */
    private void openYellowShine() {
         Torch.INSTANCE.disableTorch();
        launchActivity(YellowShineActivity.class);
    }

    /**
     * 开启红黄蓝警灯
     */
    private void openRedYellowBlue() {
         Torch.INSTANCE.disableTorch();
        launchActivity(RedYellowBlueActivity.class);
    }

    /**
     * 开启自定义跑马灯
     */
    private void openCustomText() {
         Torch.INSTANCE.disableTorch();
        launchActivity(CustomTextActivity.class);
    }

    /**
     * 激活 SOS 模式
     */
    private void activateSos() {
        // 开关设置已打开
        findCachedView(R.id.homeTitleTv).setSelected(true);
        // The switch is marked on, so a later SOS or switch tap sees SOS as lit. Any steady torch
        // is turned off before the blink starts.
        findCachedView(R.id.flashSwitch).setSelected(true);
        // 开启 SOS 闪烁
         Torch.INSTANCE.disableTorch();
         Torch.INSTANCE.startSosBlink(this, findCachedView(R.id.flashSwitch));
        // 设置 SOS 图标为已选择状态
        findCachedView(R.id.sosIcon).setSelected(true);
    }

    /**
     * 激活普通手电模式
     */
    private void activateLight() {
        // 开启闪光灯
        findCachedView(R.id.homeTitleTv).setSelected(true);
         // Only the title is selected here. Callers select the flash switch themselves.
         Torch.INSTANCE.enableTorch(this);
    }

    /**
     * Opens the given activity, then posts onSwitchChanged(false) on MainThread about one second
     * later so the home controls return to the off state after the new screen opens.
     */
    private <T extends Activity> void launchActivity(Class<T> activity) {
        // 跳转指定页面
        startActivity(new Intent(HomeActivity.this, activity));
        // 重置开关状态
        MainThread.INSTANCE.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSwitchChanged(false);
            }
        }, 1000L);
    }

    @Override
    public void onSwitchChanged(boolean open) {
        // A value of true is ignored. The off branch does the same work however often it is
        // called, so repeated resets are harmless.
        if (!open) {
            // 关闭闪光灯
            Torch.INSTANCE.disableTorch();
            findCachedView(R.id.flashSwitch).setEnabled(true);
            findCachedView(R.id.flashSwitch).setSelected(false);
            // 文本恢复
            findCachedView(R.id.homeTitleTv).setSelected(false);
            findCachedView(R.id.sosIcon).setSelected(false);
        }
    }

    @Override
    public void onReleaseResources() {
        // With the background setting off, the light is turned off when onReleaseResources runs.
        // With it on, the light is left as it is.
        if (!AppConfig.INSTANCE.getBackgroundProcess()) {
            onSwitchChanged(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        switchPool.release();
    }

    @Override
    public void onBackPressed() {
        if (FeedbackHelper.INSTANCE.handleBackPressed(this)) {
            return;
        }
        // moveTaskToBack keeps this activity alive instead of finishing it, so the back key does
        // not tear down the torch state.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        // Settings resets the switch immediately, and launchActivity schedules the same reset
        // again a second later.
        if (v.equals(findCachedView(R.id.setBtn))) {
            onSwitchChanged(false);
            launchActivity(AppSetActivity.class);
        } else if (v.equals(findCachedView(R.id.warnBtn))) {
            // 开启黄色旋转光
            playSound(R.raw.btn);
            onModeChanged(CircleMenuView.FlashMode.Warn);
        } else if (v.equals(findCachedView(R.id.screenBtn))) {
            // 开启屏幕光线
            playSound(R.raw.btn);
            onModeChanged(CircleMenuView.FlashMode.Screen);
        } else if (v.equals(findCachedView(R.id.policeBtn))) {
            // 开启警灯指示
            playSound(R.raw.btn);
            onModeChanged(CircleMenuView.FlashMode.Police);
        } else if (v.equals(findCachedView(R.id.ledBtn))) {
            // 开启灯牌跑马灯
            playSound(R.raw.btn);
            onModeChanged(CircleMenuView.FlashMode.Led);
        } else if (v.equals(findCachedView(R.id.sosBtn))) {
            // 选择 SOS 模式
            if (findCachedView(R.id.sosIcon).isSelected()) {
                // 关闭 SOS 模式
                onSwitchChanged(false);
            } else {
                // 打开 SOS 模式
                onModeChanged(CircleMenuView.FlashMode.Sos);
            }
            // The switch sound plays after either branch of the SOS toggle above, which is chosen
            // by whether sosIcon is selected.
            playSound(R.raw.ligtht_switch);
        }
    }

    private void handleTouchUp(MotionEvent event) {
        float deltaX = event.getX() - downX;
        float deltaY = event.getY() - downY;
        // The nanoTime difference divided by 1,000,000 gives milliseconds; for example,
        // 150,000,000 ns becomes 150 ms.
        long duration = (System.nanoTime() - startTime) / 1000000;

        Logger.INSTANCE.log(
                "onTouchUp", "1, " + (Math.abs(deltaX) < 20));
        Logger.INSTANCE.log(
                "onTouchUp", "2, " + (Math.abs(deltaY) < 20));
        Logger.INSTANCE.log(
                "onTouchUp", "3, " + (duration < 200));

        // A tap counts only if the finger moved under 20 px on each axis, lifted within 200 ms and
        // went down inside the switch rectangle. The down point is tested, not the up point. For
        // example, down at (540, 680) and up at (548, 690) after 120 ms toggles with the rectangle
        // traced above.
        if (Math.abs(deltaX) < 20
                && Math.abs(deltaY) < 20
                && duration < 200
                && isInSwitchArea(downX, downY)) {
            // 符合按键点击条件
            toggleFlash();
        }
    }

    private void toggleFlash() {
        // 根据点击后的情况设置对应状态
        playSound(R.raw.ligtht_switch);
        // The switch selection is the on/off state. When selected, the tap turns the light off and
        // requests the "close" placement; when not selected, it turns the light on through Light
        // mode.
        if (findCachedView(R.id.flashSwitch).isSelected()) {
            // 关闭闪光灯
            findCachedView(R.id.flashSwitch).setSelected(false);
            onSwitchChanged(false);

            XProxyAdInMgr.load(HomeActivity.this, "close", null);
            XProxyAdInMgr.showAsync(HomeActivity.this, "close", null);

        } else {
            // 开启闪光灯
            findCachedView(R.id.flashSwitch).setSelected(true);
            onModeChanged(CircleMenuView.FlashMode.Light);

        }
    }

    /**
     * 判断坐标是否在开关响应区
     */
    private boolean isInSwitchArea(float x, float y) {

        Logger.INSTANCE.log("onTouchUp", "1, " + (x > switchStartPoint.x));
        Logger.INSTANCE.log("onTouchUp", "2, " + (x < switchEndPoint.x));
        Logger.INSTANCE.log("onTouchUp", "3, " + (y > switchStartPoint.y));
        Logger.INSTANCE.log("onTouchUp", "4, " + (y < switchEndPoint.y));

        // Strict comparisons exclude the edges, so a point exactly on a corner coordinate counts
        // as outside.
        return x > switchStartPoint.x
                && x < switchEndPoint.x
                && y > switchStartPoint.y
                && y < switchEndPoint.y;
    }

    private void handleTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        startTime = System.nanoTime();
    }


    @Override
    public View findCachedView(int resId) {
        // The map is created on first use. Each id is looked up once and the view is reused; an id
        // with no view stores null and is looked up again next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;
    }


    /**
     * Id-to-view cache filled lazily by findCachedView.
     */
    private HashMap<Integer, View> viewCache;


}
