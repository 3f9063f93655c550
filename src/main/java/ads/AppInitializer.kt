package ads

import com.calveto.sleepmelody.app.VApp
import com.xifs.XProxyAdInMgr

object AppInitializer {
    /**
     * Hands the ad channels, in the order they are tried, to the mediation.
     */
    fun start() {
        // Throws if called before VApp.onCreate has set the instance.
        val context = VApp.instance!!
        // The first channel named here is tried first.
        XProxyAdInMgr.setChannels(AdMobChannel(context), FacebookChannel(context),
                AppLovinChannel(context), MintegralChannel(context), MopubChannel(context))
    }
}
