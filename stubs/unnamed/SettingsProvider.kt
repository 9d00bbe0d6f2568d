// Stand-in for firebase-sessions' SettingsProvider: refresh the settings, then read the sampling rate.
package unnamed

/**
 * Lacks the real interface's sessionEnabled and sessionRestartTimeout.
 */
interface SettingsProvider {
    suspend fun updateSettings()
    fun samplingRate(): Double?
}
