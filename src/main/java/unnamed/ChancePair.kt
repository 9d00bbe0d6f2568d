package unnamed

class ChancePair(val primary: Chance, val secondary: Chance) {

    /**
     * Primary rolls before secondary.
     */
    suspend fun decide() {
        primary.roll()
        secondary.roll()
    }

    /**
     * The first value within 0..1 wins, primary before secondary. Null or out-of-range values fall
     * through to 1.0, so 1.5 and 0.3 give 0.3.
     */
    val chance: Double
        get() {
            val fromPrimary = primary.value()
            if (fromPrimary != null && fromPrimary.toDouble() in 0.0..1.0) {
                return fromPrimary.toDouble()
            }
            val fromSecondary = secondary.value()
            if (fromSecondary != null && fromSecondary.toDouble() in 0.0..1.0) {
                return fromSecondary.toDouble()
            }
            return 1.0
        }
}
