/*
 * Returns a copy of the bitmap resized to exactly the given size, with filtering.
 */
package ads

import android.graphics.Bitmap

object BitmapScaler {
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
