/*
 * Combines two settings providers: updateSettings refreshes both in turn, and samplingRate takes
 * the first usable rate from either.
 */
package unnamed

class SessionsSettings(val primary: SettingsProvider, val secondary: SettingsProvider) {

    /**
     * Primary updates before secondary.
     */
    suspend fun updateSettings() {
        // If primary's update throws, the exception propagates and secondary is not updated at
        // all.
        primary.updateSettings()
        secondary.updateSettings()
    }

    /**
     * The first value within 0..1 wins, primary before secondary. Null or out-of-range values fall
     * through to 1.0, so 1.5 and 0.3 give 0.3.
     */
    val samplingRate: Double
        get() {
            val fromPrimary = primary.samplingRate()
            // The range is inclusive, so 0.0 and 1.0 are accepted, while NaN fails the check and
            // falls through.
            if (fromPrimary != null && fromPrimary.toDouble() in 0.0..1.0) {
                return fromPrimary.toDouble()
            }
            val fromSecondary = secondary.samplingRate()
            if (fromSecondary != null && fromSecondary.toDouble() in 0.0..1.0) {
                return fromSecondary.toDouble()
            }
            return 1.0
        }
}
