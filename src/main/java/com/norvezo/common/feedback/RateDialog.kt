/*
 * Shows a rating dialog in which an animated hand sweeps across five stars, lighting them in step,
 * and is then hidden. Tapping the fifth star opens the app's store page through an intent. Tapping
 * stars one to four, or the feedback button, opens FeedbackActivity. Both paths dismiss the dialog
 * and mark rating as done in RatePrefs. startAnimation reads stars, handView and handTravelX,
 * which initViews sets, so initViews has to have run before show, and dismiss cancels whatever
 * animation is still running.
 */
package com.norvezo.common.feedback

import ads.BaseDialog
import ads.MainThread
import ads.StoreOpener
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.norvezo.common.ContextHolder
import com.norvezo.common.R
import java.util.ArrayList

class RateDialog (private val appContext: Context) : BaseDialog(appContext), View.OnClickListener {

    /**
     * Stars in order, one to five; null until setStarViews fills it, so resetStarColors and the
     * animation need it set first.
     */
    private var stars: MutableList<ImageView>? = null
    private var handView: View? = null

    /**
     * Pixel distance the hand slides right, from 240dp in initViews; at density 2 this is 480.
     */
    private var handTravelX: Int = 0
    private var animatorSet: AnimatorSet? = null

    private fun buildMarketIntent(): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setPackage("com.android.vending")
        // Targets the store app's package, so startActivity throws if that app is absent, which
        // openMarket catches.
        intent.data = Uri.parse("market://details?id=" + ContextHolder.instance.get().packageName)
        return intent
    }

    override fun shouldShowTitle(): Boolean {
        return false
    }

    override fun shouldCloseOnBack(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.closeBtn) {
            dismiss()
        } else if (id == R.id.btn_verify) {
            StoreOpener.openStore(context)
            dismiss()
        } else if (id == R.id.iv1 || id == R.id.iv2 || id == R.id.iv3 || id == R.id.iv4 || id == R.id.iv5) {
            // The tag is the one-based star number stored by setStarViews.
            val tag = v.tag as Int
            handleRating(tag)
        }else if(id== R.id.feedbackBtn){
            openFeedback()
        }

    }

    override fun initViews() {
        setDialogSize()


        findViewById<View>(R.id.closeBtn).setOnClickListener(this)
        findViewById<View>(R.id.btn_verify).setOnClickListener(this)
        this.handView = findViewById(R.id.hand)
        setStarViews(findViewById(R.id.iv1), findViewById(R.id.iv2),
                findViewById(R.id.iv3), findViewById(R.id.iv4), findViewById(R.id.iv5))
        // Before animating, the hand sits at x 0 and 115dp down, and every star is grey.
        resetHandPosition()
        resetStarColors()

        handTravelX = dpToPx(context, 240.0f)
        findViewById<View>(R.id.feedbackBtn).setOnClickListener(this)

    }

    private fun setDialogSize() {
        val lp =FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.width = dpToPx(context,287f)
        lp.height =  dpToPx(context, 292f)
        lp.gravity = Gravity.CENTER
        findViewById<View>(R.id.root).layoutParams = lp
    }

    private fun setStarViews(vararg views: ImageView) {
        stars = ArrayList()
        var i = 1
        for (view in views) {
            this.stars!!.add(view)
            view.setOnClickListener(this)
            // Tags run 1 to 5 in the order the views were passed, giving each star its rating
            // value.
            view.tag = i
            i++
        }
    }


    private fun resetHandPosition() {
        val resetX = dpToPx(context, 0f)
        val resetTop = dpToPx(context, 115f)
        this.handView!!.translationX = resetX.toFloat()
        this.handView!!.translationY = resetTop.toFloat()
    }

    private fun resetStarColors() {
        var i = 0
        val size = stars!!.size
        while (i < size) {
            stars!![i].setColorFilter(Color.parseColor("#C7C7C7"))
            i++
        }
    }

    override fun show() {
        super.show()
        startAnimation()
    }


    @SuppressLint("ObjectAnimatorBinding")
    private fun startAnimation() {
        animatorSet = AnimatorSet()
        // Both animators share the 1500ms delay, the 1500ms duration and the linear interpolation,
        // so progress from 0 to 100 tracks the hand's position along handTravelX.
        val valueAnimator = ValueAnimator.ofInt(0, 100)
        valueAnimator.startDelay = 1500
        valueAnimator.duration = 1500
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // one more star lights up for every 25 units of progress
                val i = (animation.animatedValue as Int) / 25 + 1

                // Stars are only ever turned yellow here, never back to grey, so lit stars stay
                // lit; for example, a value of 50 gives i = 3 and lights stars 0 to 2, while a
                // value of 100 gives 5 and lights all.
                for (j in 0..4) {
                    if (j < i) {
                        stars!![j].setColorFilter(Color.parseColor("#FFE100"))
                    }
                }
            }
        })
        valueAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                hideHandDelayed()
            }

            private fun hideHandDelayed() {
                // The hand is removed half a second after the sweep finishes.
                MainThread.postDelayed({
                    handView!!.visibility = View.GONE
                } , 500)
            }
        })


        val animator = ObjectAnimator.ofFloat(handView, "translationX", 0f, handTravelX.toFloat())
        animator.startDelay = 1500
        animator.duration = 1500
        animator.interpolator = LinearInterpolator()
        animatorSet!!.playTogether(valueAnimator, animator)
        animatorSet!!.start()
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling stops both star updates and hand motion once the dialog is gone.
        animatorSet?.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_rate
    }

    private fun handleRating(i: Int) {
        // Ratings 1 to 4 lead to in-app feedback; only 5 leads to the store.
        if (i < 5) {
            openFeedback()
        } else {
            openMarket()
        }
    }

    private fun openFeedback() {
        context.startActivity(Intent(appContext, FeedbackActivity::class.java))
        dismiss()
        // The rated flag is set whichever path is taken, after the dialog closes.
        RatePrefs.instance.get(appContext).setRated(true)
    }

    private fun openMarket() {
        try {
            appContext.startActivity(buildMarketIntent())
        } catch (e: Exception) {
            Toast.makeText(appContext, R.string.cooler_mark_dialog_market_not_found, Toast.LENGTH_SHORT).show()
        }

        dismiss()
        RatePrefs.instance.get(appContext).setRated(true)
    }


    fun dpToPx(context: Context, f: Float): Int {
        try {
            // Adding 0.5 before truncating rounds to the nearest pixel: 287dp at density 2.5 is
            // 717.5, giving 718. Any exception yields 1.
            return (context.resources.displayMetrics.density * f + 0.5f).toInt()
        }catch (e:Exception){
            return 1
        }
    }
}
