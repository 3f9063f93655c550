/*
 * The LED board's menu page. Each edit to the text field stores the content in the host
 * CustomTextActivity and restarts the preview scroll, a font pick stores a new style and retypes
 * the preview, and the show button switches the host to full show. The preview scrolls through
 * scrollAcross while the page is resumed and not hidden. The page is lifted above the soft
 * keyboard and the keyboard is hidden on a touch that no view took, both through calls made from
 * outside.
 */
package com.raltanor.flash.light.magicflashlight.fragment

import ads.FontPickerAdapter
import ads.TextStyle
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.raltanor.flash.light.magicflashlight.R
import com.raltanor.flash.light.magicflashlight.activity.CustomTextActivity

/**
 * The LED board's menu: the text, the font picker, a scrolling preview and the show button.
 */
class LedMenuFragment : Fragment() {
    /**
     * The page's root view, moved up by translationY while the keyboard is shown.
     */
    private var root: View? = null
    private var preview: TextView? = null
    private var contentEdit: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val board = activity as CustomTextActivity
        val view = inflater.inflate(R.layout.fragment_led_menu, container, false)
        root = view
        preview = view.findViewById(R.id.previewText)
        // The preview starts in the stored typeface; only the content is refreshed by startScroll.
        preview!!.typeface = board.getStyle().typeface
        contentEdit = view.findViewById(R.id.contentEdit)
        contentEdit!!.setText(board.getContent())
        // Added after setText, so filling in the stored content does not trigger a store and
        // restart.
        contentEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Stored on every change, so the full-show page later reads the latest text.
                board.setContent(s.toString())
                startScroll()
            }
        })
        val adapter = FontPickerAdapter()
        adapter.setStyleChangeListener(object : FontPickerAdapter.OnStyleChangeListener {
            override fun onStyleChange(tf: Typeface) {
                // A new TextStyle holding only the picked typeface replaces the stored style.
                val style = TextStyle()
                style.typeface = tf
                board.setStyle(style)
                preview!!.typeface = tf
                startScroll()
            }
        })
        val fontList = view.findViewById<RecyclerView>(R.id.fontList)
        // The fonts are listed in a horizontal row.
        fontList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        fontList.adapter = adapter
        view.findViewById<View>(R.id.showBtn).setOnClickListener {
            // Switches the host to full show; the menu does not stop its own preview here.
            board.setMode(CustomTextActivity.DisplayMode.FullShow)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // A fragment hidden by a transaction is still resumed, so this check keeps a hidden
        // preview from animating.
        if (!isHidden) {
            startScroll()
        }
    }

    fun startScroll() {
        val text = preview ?: return
        // Takes the current content each time and then remeasures, so the preview width follows
        // the text.
        text.text = (activity as CustomTextActivity).getContent()
        scrollAcross(text)
    }

    fun stopScroll() {
        preview?.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        stopScroll()
    }

    /**
     * Lifts the page so that the text field stays above the keyboard.
     */
    fun onSoftKeyboardShow(screenHeight: Int, keyboardHeight: Int) {
        val edit = contentEdit ?: return
        val location = IntArray(2)
        edit.getLocationOnScreen(location)
        // Subtracting translationY gives the field's unshifted top; adding its height gives its
        // bottom, and the visible height is then subtracted: screen 2000 and keyboard 800 leave
        // 1200, so a top of 1100 with height 150 ends at 1250 and 50 px are covered.
        val covered = location[1] - root!!.translationY + edit.height - (screenHeight - keyboardHeight)
        // A field already above the keyboard gives a negative value, which max turns into no lift.
        root!!.translationY = -Math.max(0f, covered)
    }

    fun onSoftKeyboardHide(screenHeight: Int, keyboardHeight: Int) {
        // Puts the page back at its resting position.
        root?.translationY = 0f
    }

    /**
     * The activity gets only touches that no view took, so they are outside the text field: hide
     * the keyboard.
     */
    fun onTouchEvent(event: MotionEvent) {
        val edit = contentEdit ?: return
        // Acts only on the down event, so each gesture hides the keyboard once.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val imm = edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(edit.windowToken, 0)
            // Clearing focus keeps the field from bringing the keyboard back.
            edit.clearFocus()
        }
    }
}
