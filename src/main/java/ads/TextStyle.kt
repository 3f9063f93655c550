package ads

import android.graphics.Typeface

/**
 * The LED board's text style.
 */
class TextStyle {
    /**
     * Every new style starts with the default face until a font is picked.
     */
    var typeface: Typeface = FontManager.defaultTypeface
}
