/*
 * Converts dp to whole pixels, rounding to the nearest value: 3 dp at density 1.5 gives 4.5 + 0.5,
 * so 5.
 */
package ads

import android.content.Context

object DensityConverter {
    fun dpToPx(context: Context, dp: Float): Int {
        return (context.resources.displayMetrics.density * dp + 0.5f).toInt()
    }
}
