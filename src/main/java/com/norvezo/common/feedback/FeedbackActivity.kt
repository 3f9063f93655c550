/*
 * A screen with a text field and a send button; send puts the app name as subject and the typed
 * text as body into a mail intent, then closes the screen.
 */
package com.norvezo.common.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.norvezo.common.R

/**
 * Hands the typed feedback to a mail app and closes.
 */
class FeedbackActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<View>(R.id.sendBtn).setOnClickListener { send() }
    }

    private fun send() {
        // ACTION_SENDTO with a bare mailto: URI matches only apps that handle mailto links, such
        // as mail apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, findViewById<EditText>(R.id.feedbackEt).text.toString())
        // If no app can take the intent, nothing is started and the feedback is dropped.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
        // Finishes whether or not a mail app was found.
        finish()
    }
}
