/*
 * Gives the screen's pixel width and height from the system display metrics, as static methods
 * callable from Java.
 */
package ads

import android.content.res.Resources

object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
