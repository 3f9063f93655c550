package com.norvezo.common.feedback

import android.app.Activity

object FeedbackHelper {
    /**
     * Shows the rating dialog and answers true until the app has been rated.
     */
    fun handleBackPressed(activity: Activity): Boolean {
        // Once rated, false lets the caller's own back handling run.
        if (RatePrefs.instance.get(activity).isRated()) {
            return false
        }
        RateDialog(activity).show()
        return true
    }
}
