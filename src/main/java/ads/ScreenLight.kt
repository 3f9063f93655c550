/*
 * Turns an activity's screen into a light at full window brightness: a plain white background, a
 * flashing colour pattern or two alternating images. All lights share one animator and one on/off
 * state. restoreBrightness ends any of them by writing back the brightness saved earlier.
 * saveBrightness has to run before a light starts; otherwise the restore writes the initial 0.
 */
package ads

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import com.raltanor.flash.light.magicflashlight.R

object ScreenLight {
    private var savedBrightness = 0f
    private var animator: ValueAnimator? = null
    private var state = ScreenState.off

    internal enum class ScreenState {
        on,
        off
    }

    fun saveBrightness(activity: Activity) {
        val window = activity.window
        val layoutParams = window.attributes
        // A negative value means the window follows the system brightness, so restoring it hands
        // control back to the system.
        savedBrightness = layoutParams.screenBrightness
    }

    fun setWhiteScreen(activity: Activity, view: View) {
        // Does nothing while a light is on; restoreBrightness turns it off when a page leaves it.
        if (state == ScreenState.on) {
            return
        }
        view.setBackgroundColor(Color.WHITE)
        maxBrightness(activity)
        state = ScreenState.on

    }

    internal fun maxBrightness(activity: Activity) {
        val window = activity.window
        val layoutParams = window.attributes
        layoutParams.screenBrightness = 1f
        // Edits to the attributes take effect only when they are assigned back to the window.
        window.attributes = layoutParams
    }

    fun restoreBrightness(activity: Activity) {
        val window = activity.window
        val layoutParams = window.attributes
        layoutParams.screenBrightness = savedBrightness
        window.attributes = layoutParams
        // Cancelling leaves the view on whatever background the last frame set.
        animator?.cancel()
        state = ScreenState.off
    }

    fun startColorFlash(activity: Activity, view: View) {
        // A light started earlier stops first, so only one animator runs.
        animator?.cancel()
        maxBrightness(activity)
        state = ScreenState.on
        // Counts completed cycles to choose the colour. It restarts at 0 on every call, so a new
        // flash always begins with the first colour.
        val repeats = intArrayOf(0)
        animator = ValueAnimator.ofInt(0, 98, 100)

        animator!!.repeatCount = ValueAnimator.INFINITE
        animator!!.duration = 600
        animator!!.interpolator = LinearInterpolator()
        animator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)

                repeats[0]++
            }
        })
        animator!!.addUpdateListener { animation ->

            // the flash color changes with every repeat of the animation
            val color = if (repeats[0] % 3 == 0) {
                -0xdbff02
            } else if (repeats[0] % 3 == 1) {
                -0xe6e7
            } else {
                -0x8e00
            }

            val animatedValue = animation.animatedValue as Int
            // Values 0 to 24 and 50 to 74 show the colour, and 25 to 49 and 75 to 99 show black.
            // For example, 30 / 25 = 1 gives black and 60 / 25 = 2 gives the colour. The final
            // value 100 gives 4, so it shows the colour again.
            if (animatedValue / 25 % 2 == 1) {
                view.setBackgroundColor(Color.BLACK)
            } else {
                view.setBackgroundColor(color)
            }
        }
        animator!!.start()
    }

    fun startBlinkImage(activity: Activity, view: View) {
        // A light started earlier stops first, so only one animator runs.
        animator?.cancel()
        maxBrightness(activity)
        state = ScreenState.on

        animator = ValueAnimator.ofInt(0, 98, 100)

        animator!!.repeatCount = ValueAnimator.INFINITE
        animator!!.duration = 1000
        animator!!.interpolator = LinearInterpolator()
        animator!!.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            // For example, a value of 30 shows the top image, while 60 or 99 shows the bottom one.
            if (animatedValue < 50) {
                view.setBackgroundResource(R.mipmap.top)
            } else {
                view.setBackgroundResource(R.mipmap.bottom)
            }
        }
        animator!!.start()
    }
}
