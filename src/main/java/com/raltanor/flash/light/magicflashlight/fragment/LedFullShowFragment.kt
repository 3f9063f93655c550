/*
 * The full-screen LED page reads its text and typeface from the host CustomTextActivity and
 * scrolls the text across the screen. Scrolling starts on resume when the fragment is not hidden
 * and stops on stop. scrollAcross, the shared scrolling routine, is also used by the menu's
 * preview.
 */
package com.raltanor.flash.light.magicflashlight.fragment

import ads.TextStyle
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.raltanor.flash.light.magicflashlight.R
import com.raltanor.flash.light.magicflashlight.activity.CustomTextActivity

/**
 * The LED board: the board's content in its typeface, scrolling across the screen while shown.
 */
class LedFullShowFragment : Fragment() {
    /**
     * Null until onCreateView, so startScroll and the other methods do nothing before the view
     * exists.
     */
    private var textView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_led_full_show, container, false)
        textView = view.findViewById(R.id.fullText)
        return view
    }

    override fun onResume() {
        super.onResume()
        // A fragment hidden by a transaction is still resumed, so this check keeps a hidden page
        // from animating.
        if (!isHidden) {
            startScroll()
        }
    }

    fun startScroll() {
        val text = textView ?: return
        // The host must be a CustomTextActivity, or the cast throws.
        val board = activity as CustomTextActivity
        text.text = board.getContent()
        text.typeface = board.getStyle().typeface
        // Each call rereads content and typeface, so a scroll restarted after edits shows the
        // latest board.
        scrollAcross(text)
    }

    fun stopScroll() {
        // Clearing the animation also ends its infinite repeat.
        textView?.clearAnimation()
    }

    fun onStyleChange(style: TextStyle) {
        // Changes only the typeface; the width scrollAcross set for the old typeface stays until
        // the next startScroll.
        textView?.typeface = style.typeface
    }

    override fun onStop() {
        super.onStop()
        stopScroll()
    }

    fun onSoftKeyboardShow(screenHeight: Int, keyboardHeight: Int) {}

    fun onSoftKeyboardHide(screenHeight: Int, keyboardHeight: Int) {}

    fun onTouchEvent(event: MotionEvent) {}
}

/**
 * Sizes the text view to its whole line and moves it from the right edge of its parent until it
 * has left on the left, over and over.
 */
internal fun scrollAcross(text: TextView) {
    // The full width of the line plus padding, so the text is never cut or wrapped: 400 px of text
    // with 20 px of padding on each side gives 440.
    val width = text.paint.measureText(text.text.toString()).toInt() + text.paddingLeft + text.paddingRight
    // Needs layout params to be present, as they are for a view inflated into a parent.
    text.layoutParams.width = width
    text.requestLayout()
    // Starts one parent-width to the right (just past the right edge) and ends one own-width to
    // the left (just past the left edge); Y stays fixed.
    val animation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, -1f,
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f)
    // Longer lines move for longer: 440 px gives 3000 + 880 = 3880 ms per pass.
    animation.duration = 3000L + width * 2L
    // Repeats until stopScroll clears the animation.
    animation.repeatCount = Animation.INFINITE
    animation.interpolator = LinearInterpolator()
    text.startAnimation(animation)
}
