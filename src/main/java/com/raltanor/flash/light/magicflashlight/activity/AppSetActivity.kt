/*
 * Drives a two-pane settings screen backed by AppConfig. onCreate binds the views, registers this
 * activity as the click listener for every row and paints the toggles from stored values. Each
 * branch of onClick flips or sets an AppConfig value and updates the matching view's selected
 * state in the same step, so the views follow the stored settings without rereading them.
 * togglePage swaps between the main pane and the default-mode sub pane, and back on the sub pane
 * returns to main rather than closing. createShortcut adds a home screen shortcut to HomeActivity:
 * a launcher broadcast before Android O, a pin request from O on.
 */
package com.raltanor.flash.light.magicflashlight.activity

import ads.FlashMode
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.pm.ShortcutInfoCompat
import android.support.v4.content.pm.ShortcutManagerCompat
import android.support.v4.graphics.drawable.IconCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calveto.sleepmelody.base.BaseActivity
import com.raltanor.flash.light.magicflashlight.R
import com.calveto.sleepmelody.app.AppConfig
import com.xifs.XProxyAdInMgr

class AppSetActivity : BaseActivity(), View.OnClickListener {
    enum class PageType {
        Main,
        Sub
    }

    /**
     * Tracks which pane is visible. togglePage flips it together with the pane visibility, so the
     * two must change together.
     */
    private var currentPage: PageType = PageType.Main
    private lateinit var mainLayout: View
    private lateinit var subLayout: View
    private lateinit var choiceModeText: TextView
    private lateinit var soundIcon: ImageView
    private lateinit var backgroundProcessIcon: ImageView
    private lateinit var startupIcon: ImageView
    private lateinit var flashModeIcon: ImageView
    private lateinit var screenModeIcon: ImageView
    private lateinit var flashModeText: TextView
    private lateinit var screenModeText: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_set)
        mainLayout = findViewById(R.id.ll_main)
        subLayout = findViewById(R.id.ll_sub)
        choiceModeText = findViewById(R.id.tv_choice_mode)
        soundIcon = findViewById(R.id.iv_sound)
        backgroundProcessIcon = findViewById(R.id.iv_background_process)
        startupIcon = findViewById(R.id.iv_startup)
        flashModeIcon = findViewById(R.id.iv_mode_flash)
        screenModeIcon = findViewById(R.id.iv_mode_screen)
        flashModeText = findViewById(R.id.tv_mode_flash)
        screenModeText = findViewById(R.id.tv_mode_screen)
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
        findViewById<View>(R.id.rl_create_shortcut).setOnClickListener(this)
        findViewById<View>(R.id.rl_choice_mode).setOnClickListener(this)
        findViewById<View>(R.id.rl_sound).setOnClickListener(this)
        findViewById<View>(R.id.rl_background_process).setOnClickListener(this)
        findViewById<View>(R.id.rl_startup).setOnClickListener(this)
        findViewById<View>(R.id.rl_mode_flash).setOnClickListener(this)
        findViewById<View>(R.id.rl_mode_screen).setOnClickListener(this)

        // Runs only after every lateinit view above is assigned, since reading one earlier throws.
        refreshToggles()
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    private fun refreshToggles() {
        soundIcon.isSelected = AppConfig.sound
        backgroundProcessIcon.isSelected = AppConfig.backgroundProcess
        updateModeViews(AppConfig.startup)
    }

    /**
     * The label always names the stored mode. Rows are highlighted only when isStartup is true,
     * and then only the row matching the stored mode; for example, startup on with Screen selects
     * the screen icon and text and clears the flash ones.
     */
    private fun updateModeViews(isStartup: Boolean) {
        val mode = AppConfig.startupMode
        if (FlashMode.Light == mode) {
            choiceModeText.text = getString(R.string.setting_flashlight)
        } else {
            choiceModeText.text = getString(R.string.setting_screenlight)
        }

        if (!isStartup) {
            startupIcon.isSelected =false
            flashModeIcon.isSelected = false
            screenModeIcon.isSelected = false
            flashModeText.isSelected = false
            screenModeText.isSelected = false
        } else {
            startupIcon.isSelected = true
            if (FlashMode.Light == mode) {
                flashModeIcon.isSelected = true
                flashModeText.isSelected = true
                screenModeIcon.isSelected = false
                screenModeText.isSelected = false
            } else {
                flashModeIcon.isSelected = false
                flashModeText.isSelected = false
                screenModeIcon.isSelected = true
                screenModeText.isSelected = true
            }
        }
    }

    /**
     * Each call flips between the panes and sets the top title to match the pane it shows.
     */
    private fun togglePage() {
        if (currentPage == PageType.Sub) {
            mainLayout.visibility = View.VISIBLE
            subLayout.visibility = View.GONE
            currentPage = PageType.Main
            findViewById<TextView>(R.id.topTitle).text = "Set"
        } else {
            subLayout.visibility = View.VISIBLE
            mainLayout.visibility = View.GONE
            currentPage = PageType.Sub
            findViewById<TextView>(R.id.topTitle).text = "Default Mode"
        }
    }

    override fun onBackPressed() {
        // isShown is true only while the sub pane is visible, so back first returns to the main
        // pane and closes the screen only from main.
        if (subLayout.isShown) {
            togglePage()
            return
        }
        super.onBackPressed()
    }

    /**
     * Every finish, including the one reached through back or the close icon, calls load and then
     * showAsync for the "back" placement after the activity finishes.
     */
    override fun finish() {
        super.finish()
        XProxyAdInMgr.load(this, "back", null)
        XProxyAdInMgr.showAsync(this, "back", null)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close -> {
                onBackPressed()
            }
            R.id.rl_create_shortcut -> {
                createShortcut()
            }
            R.id.rl_choice_mode -> {
                togglePage()
            }
            R.id.rl_sound -> {
                // Reads the current flag and stores its negation, and the icon takes the same new
                // value. For example, sound true becomes stored false with the icon deselected.
                val sound = AppConfig.sound
                AppConfig.sound = !sound
                soundIcon.isSelected = !sound
            }
            R.id.rl_background_process -> {
                val backgroundProcess = AppConfig.backgroundProcess
                AppConfig.backgroundProcess = !backgroundProcess
                backgroundProcessIcon.isSelected = !backgroundProcess
            }
            R.id.rl_startup -> {
                // Turning startup off clears every highlight but leaves startupMode stored, so
                // turning it on again highlights the previously chosen mode.
                val startup = AppConfig.startup
                updateModeViews(!startup)
                AppConfig.startup = !startup
            }
            R.id.rl_mode_flash -> {
                selectMode(FlashMode.Light)
            }
            R.id.rl_mode_screen -> {
                selectMode(FlashMode.Screen)
            }
        }
    }

    /**
     * Choosing a mode also turns startup on and selects its icon, even if startup was off before.
     */
    private fun selectMode(mode: FlashMode) {
        AppConfig.startup = true
        startupIcon.isSelected = true
        if (FlashMode.Light == mode) {
            flashModeIcon.isSelected = true
            flashModeText.isSelected = true
            screenModeIcon.isSelected = false
            screenModeText.isSelected = false
            AppConfig.startupMode = FlashMode.Light
            choiceModeText.text = getString(R.string.setting_flashlight)
        } else {
            flashModeIcon.isSelected = false
            flashModeText.isSelected = false
            screenModeIcon.isSelected = true
            screenModeText.isSelected = true
            AppConfig.startupMode = FlashMode.Screen
            choiceModeText.text = getString(R.string.setting_screenlight)
        }
    }

    private fun createShortcut() {
        // Before Android O, the shortcut is requested through the launcher's install broadcast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val shortcutIntent = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
            // 设置快捷方式的标题
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name)  + " Shortcut")
            // The duplicate extra allows another shortcut to be added even if one already exists.
            shortcutIntent.putExtra("duplicate", true)
            val startAppIntent = Intent(Intent.ACTION_MAIN)
            startAppIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            startAppIntent.setClass(this, HomeActivity::class.java)
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startAppIntent)
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
            sendBroadcast(shortcutIntent)
        } else {
            // From Android O on, a pin is requested only when the launcher supports pinning.
            // Otherwise nothing happens and no message is shown.
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
                val shortcutIntent = Intent(this, HomeActivity::class.java)
                shortcutIntent.action = Intent.ACTION_VIEW
                // Every request uses the same fixed shortcut id and the app name with " Shortcut"
                // as its label.
                val shortcutInfo = ShortcutInfoCompat.Builder(this, "123")
                        .setIcon(IconCompat.createWithResource(this, R.mipmap.ic_launcher))
                        .setShortLabel(getString(R.string.app_name)  + " Shortcut").setIntent(shortcutIntent).build()

               // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its
               // extras with this intent's.
               val   pi = PendingIntent.getBroadcast(this, 0, shortcutIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                // 请求固定快捷方式，pi 作为结果回调
                ShortcutManagerCompat.requestPinShortcut(this, shortcutInfo, pi.intentSender)
            }
        }
    }
}
