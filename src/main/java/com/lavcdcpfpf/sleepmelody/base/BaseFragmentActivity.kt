package com.lavcdcpfpf.sleepmelody.base

import android.support.v4.app.FragmentActivity

/**
 * Calls onPageShown when the page comes to the front and onPageHidden when it leaves it.
 */
abstract class BaseFragmentActivity : FragmentActivity() {

    override fun onResume() {
        super.onResume()
        // Pairs with onPause, so hidden also fires when another window partly covers the page.
        onPageShown()
    }

    override fun onPause() {
        super.onPause()
        onPageHidden()
    }

    protected open fun onPageShown() {}

    protected open fun onPageHidden() {}
}
