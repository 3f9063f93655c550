/*
 * Loads typefaces by name and caches them in a shared map for the life of the process. The
 * "default" entry is the system sans-serif typeface, and every other name is read from the app's
 * assets under fonts/.
 */
package ads

import android.graphics.Typeface
import com.calveto.sleepmelody.app.VApp
import java.util.HashMap

object FontManager {

    private val fontNames: Array<String>
    private val fontCache = HashMap<String, Typeface>()
    private var defaultFont = "default"

    init {

        fontNames = arrayOf(defaultFont, "BungShade.ttf", "Faster.ttf",
                "SlabOne.ttf", "OpsOne.ttf", "Candy.ttf", "Monoton.ttf", "Nosifer.ttf", "Righteous.ttf", "Bangers.ttf", "Rocker.ttf", "Start2P.ttf")
    }

    internal fun getFontFiles(): Array<String> {
        return fontNames
    }

    internal fun loadFont(name: String): Typeface {
        // Seeding the default first means loadFont("default") is answered from the cache and never
        // reaches createFromAsset.
        ensureDefaultFont()
        // Any other name reads its asset only on the first request. If that read throws, nothing
        // is cached, and VApp.instance must be non-null or the !! throws.
        if (fontCache[name] != null) return fontCache[name] as Typeface

        val context = VApp.instance
        val tf = Typeface.createFromAsset(context!!.resources.assets, "fonts/$name")
        fontCache[name] = tf
        return tf
    }

    internal fun ensureDefaultFont() {
        if (fontCache[defaultFont] == null) {
            fontCache[defaultFont] = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
        }
    }

    //get the default typeface
    internal val defaultTypeface: Typeface
        get() = loadFont(defaultFont)
}
