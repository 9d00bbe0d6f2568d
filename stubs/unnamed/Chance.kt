// Stand-in for firebase-sessions' SettingsProvider: refresh the settings (roll), then read the sampling rate (value).
package unnamed

interface Chance {
    suspend fun roll()
    fun value(): Double?
}
