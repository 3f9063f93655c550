/*
 * Creates one Handler on the main looper on first use and reuses it, so postDelayed runs each
 * runnable on the main thread after the delay.
 */
package ads

import android.os.Handler
import android.os.Looper

object MainThread {
    private var handler: Handler? = null

    fun getHandler(): Handler {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler as Handler
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        getHandler().postDelayed(runnable, delayMillis)
    }


}
