/*
 * A single shared checker that reports whether the build's manufacturer name equals Amazon,
 * ignoring case.
 */
package ads

import android.content.Context
import android.os.Build

class DeviceChecker private constructor() {

    fun isAmazonDevice(context: Context): Boolean {
        return Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
    }

    companion object {
        val instance = DeviceChecker()
    }
}
