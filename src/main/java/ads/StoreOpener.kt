package ads

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object StoreOpener {


    // method to check whether an app can handle an Intent
    internal fun canHandle(context: Context, intent: Intent): Boolean {

        val packageManager = context.getPackageManager()
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can launch for this implicit intent.
        val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfo != null
    }

    // the method to open the app in Store
    fun openStore(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        // first check if this is Amazon Device or other android device
        if (DeviceChecker.instance.isAmazonDevice(context)) {
            // try to open the app via "Amazon App Store" market
            intent.data = Uri.parse("amzn://apps/android?p=" + context.getPackageName().toLowerCase())
        } else {
            // try to open the app via "Google Play Store" market
            intent.data = Uri.parse("market://details?id=" + context.getPackageName().toLowerCase())
        }
        //check if any market is installed on this device
        if (canHandle(context, intent)) {
            // Returns so the browser page is not opened as well.
            context.startActivity(intent)
            return
        }
        // market is not present: open the Google Play page in the browser
        val browserIntent = Intent(Intent.ACTION_VIEW)
        // Unlike the market URIs, the package name is not lowercased here.
        browserIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())
        // check if browser is present on this device
        if (canHandle(context, browserIntent)) {
            context.startActivity(browserIntent)
        }
    }

}
