package app.ad

/**
 * The global ad switch: ads are on once an ad SDK has been initialised.
 */
object AdSwitch {

    private var enabled = false

    fun isEnabled(): Boolean = enabled
}
