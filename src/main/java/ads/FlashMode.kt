package ads

/**
 * The startup mode; AppConfig stores key and reads it back through valueOf.
 */
enum class FlashMode(val key: String) {
    /**
     * key must equal the constant's name, since valueOf reads it back.
     */
    Light("Light"),
    Screen("Screen")
}
