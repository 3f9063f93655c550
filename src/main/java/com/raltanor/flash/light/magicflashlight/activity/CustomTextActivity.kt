/*
 * Hosts a menu fragment and a full-screen scrolling display fragment and switches between them
 * with animated fragment transactions. It keeps the current DisplayMode so that touch,
 * soft-keyboard, stop and back events go only to the active fragment. Both fragments are created
 * once in onCreate and added to the container the first time each is needed; after that they are
 * only shown or hidden. A global layout listener compares the display height with the visible
 * window frame to detect the soft keyboard. The text content and TextStyle are held here for the
 * fragments to read and replace.
 */
package com.raltanor.flash.light.magicflashlight.activity

import ads.DensityConverter
import ads.TextStyle
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.calveto.sleepmelody.app.VApp
import com.lavcdcpfpf.sleepmelody.base.BaseFragmentActivity
import com.raltanor.flash.light.magicflashlight.R
import com.raltanor.flash.light.magicflashlight.fragment.LedFullShowFragment
import com.raltanor.flash.light.magicflashlight.fragment.LedMenuFragment
import com.xifs.XProxyAdInMgr

class CustomTextActivity : BaseFragmentActivity() {

    private lateinit var fullShowFragment: LedFullShowFragment
    private lateinit var menuFragment: LedMenuFragment
    /**
     * Stays 0 until initKeyboardListener runs; it is the baseline that the visible frame's bottom
     * edge is measured against.
     */
    private var screenHeight = 0
    private var mode: DisplayMode = DisplayMode.Menu
    private val appName: String
    private var content: String
    private var style: TextStyle

    enum class DisplayMode {
        FullShow, Menu
    }

    init {
        // Runs at construction, before onCreate, so VApp.instance must already be set or the !!
        // throws.
        appName = VApp.instance!!.resources.getString(R.string.app_name)
        content = appName
        style = TextStyle()
    }

    public override fun onPageShown() {}

    public override fun onPageHidden() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_text)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Must come before setMode, because the switch methods touch the lateinit fragments and
        // would throw if they were not yet assigned.
        createFragments()
        // With the default Menu mode this adds the menu fragment to the container without
        // animation.
        setMode(mode)
        initKeyboardListener()
    }

    private fun initKeyboardListener() {
        val display = windowManager.defaultDisplay
        screenHeight = display.height
        val decorView = window.decorView
        val contentView = decorView.findViewById<View>(android.R.id.content)
        decorView.viewTreeObserver.addOnGlobalLayoutListener(createKeyboardListener(decorView, contentView))
    }

    private fun createKeyboardListener(decorView: View, contentView: View): ViewTreeObserver.OnGlobalLayoutListener {
        return object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                val visibleRect = Rect()
                decorView.getWindowVisibleDisplayFrame(visibleRect)
                // Example: with screenHeight 2000 and a visible bottom of 1200, the gap is 800 px.
                val keyboardHeight = screenHeight - visibleRect.bottom
                if (keyboardHeight != 0) {//has UI changed
                    // The keyboard counts as shown only if the gap is over 50 dp and differs from
                    // the bottom padding. A smaller non-zero gap resets the padding and reports
                    // hidden on every layout pass.
                    if (!(keyboardHeight > DensityConverter.dpToPx(this@CustomTextActivity, 50f) && contentView.paddingBottom != keyboardHeight)) {
                        contentView.setPadding(0, 0, 0, 0)
                        onSoftKeyboardHidden(screenHeight, keyboardHeight)
                    } else {
                        // The 1 px bottom padding marks the shown state, which later passes read
                        // back through paddingBottom.
                        contentView.setPadding(0, 0, 0, 1)
                        onSoftKeyboardShown(screenHeight, keyboardHeight)
                    }
                } else {
                    // With no gap, hidden is reported only when the padding marker still says
                    // shown, so repeated layout passes do not repeat the event.
                    if (contentView.paddingBottom != 0) {
                        contentView.setPadding(0, 0, 0, 0)
                        onSoftKeyboardHidden(screenHeight, keyboardHeight)
                    }
                }
            }
        }
    }

    /**
     * called when soft keyboard is shown
     *
     * @param screenHeight   screen height
     * @param keyboardHeight keyboard height
     */
    private fun onSoftKeyboardShown(screenHeight: Int, keyboardHeight: Int) {
        if (mode == DisplayMode.FullShow) {
            fullShowFragment.onSoftKeyboardShow(screenHeight, keyboardHeight)
        } else {
            menuFragment.onSoftKeyboardShow(screenHeight, keyboardHeight)
        }
    }

    /**
     * called when soft keyboard is hidden
     *
     * @param screenHeight   screen height
     * @param keyboardHeight keyboard height
     */
    private fun onSoftKeyboardHidden(screenHeight: Int, keyboardHeight: Int) {
        if (mode == DisplayMode.FullShow) {
            fullShowFragment.onSoftKeyboardHide(screenHeight, keyboardHeight)
        } else {
            menuFragment.onSoftKeyboardHide(screenHeight, keyboardHeight)
        }
    }

    private fun createFragments() {
        fullShowFragment = LedFullShowFragment()
        menuFragment = LedMenuFragment()
    }

    /**
     * Public entry point; the switch methods also set mode themselves, so the field always matches
     * the fragment last made visible.
     */
    fun setMode(mode: DisplayMode) {
        this.mode = mode
        if (mode == DisplayMode.FullShow) {
            switchToFullShow()
        } else {
            switchToMenu()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mode == DisplayMode.FullShow) {
            fullShowFragment.onTouchEvent(event)
        } else {
            menuFragment.onTouchEvent(event)
        }
        // The active fragment sees the event first, but the returned result comes only from the
        // default handling.
        return super.onTouchEvent(event)
    }

    protected fun switchToFullShow() {
        mode = DisplayMode.FullShow
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        // Menu scrolling is stopped before the menu is hidden, on every switch.
        menuFragment.stopScroll()
        when {
            // If the full-show fragment was already added it is only shown; otherwise it is added.
            // In both cases the menu is hidden with the same animation.
            fragments.contains(fullShowFragment) -> fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out)
                .hide(menuFragment)
                .show(fullShowFragment)
                .commit()
            else -> fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out)
                .hide(menuFragment)
                .add(R.id.fragmentContainer, fullShowFragment)
                .commit()
        }
        startFullShowScroll()
    }

    private fun switchToMenu() {
        mode = DisplayMode.Menu
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        // Stopping is skipped when the full-show fragment has never been added.
        if (fragments.contains(fullShowFragment)) {
            fullShowFragment.stopScroll()
        }
        // On later switches the menu scroll restarts and it slides back in. On the very first call
        // it is only added, and startScroll is not called here.
        if (fragments.contains(menuFragment)) {
            startMenuScroll()
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out)
                .hide(fullShowFragment)
                .show(menuFragment)
                .commit()
        } else {
            fragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, menuFragment)
                .commit()
        }
    }

    private fun startFullShowScroll() {
        fullShowFragment.startScroll()
    }

    private fun startMenuScroll() {
        menuFragment.startScroll()
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun getContent(): String{
        return content
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, asking XProxyAdInMgr to load and then show asynchronously under
        // the "back" key.
        XProxyAdInMgr.load(this, "back", null)
        XProxyAdInMgr.showAsync(this, "back", null)
    }

    override fun onStop() {
        super.onStop()
        // Only the fragment matching the current mode is notified.
        if (mode == DisplayMode.Menu) {
            menuFragment.onStop()
        } else {
            fullShowFragment.onStop()
        }
    }

    fun setStyle(style: TextStyle) {
        this.style = style
        // The style is always stored, but it is pushed to the full-show fragment only when the
        // fragment manager already lists it.
        if (isFragmentAttached(fullShowFragment)) {
            fullShowFragment.onStyleChange(style)
        }
    }

    private fun isFragmentAttached(fullShowFragment: LedFullShowFragment): Boolean {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        return fragments.contains(fullShowFragment)
    }

    fun getStyle(): TextStyle {
        return style
    }

    override fun onBackPressed() {
        // Back from the full show returns to the menu instead of leaving. From the menu, default
        // back handling proceeds, which ends in finish and its ad calls.
        if (mode == DisplayMode.FullShow) {
            switchToMenu()
            return
        } else {
            super.onBackPressed()
        }
    }
}
