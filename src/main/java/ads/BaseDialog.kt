/*
 * A base for dialogs in which subclasses supply their layout, title and back-key choices through
 * hooks that onCreate calls in a fixed order.
 */
package ads

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window

/**
 * Sets the layout, the title and back behaviour from the subclass, then calls initViews.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!shouldShowTitle()) {
            // Must come before setContentView; Android rejects a window feature requested after
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        setContentView(getLayoutId())
        setCancelable(shouldCloseOnBack())
        // Runs last, so subclasses can look up views from the layout set just above.
        initViews()
    }

    protected open fun shouldShowTitle(): Boolean = true

    protected open fun shouldCloseOnBack(): Boolean = true

    protected abstract fun getLayoutId(): Int

    protected abstract fun initViews()
}
