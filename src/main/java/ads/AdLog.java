/*
 * Writes a debug message to the Android log under the tag AdLog.
 */
package ads;

import android.util.Log;

public final class AdLog {

    public static void log(String message) {
        Log.d("AdLog", message);
    }
}
