/*
 * Exposes MainActivity's config states to the config screen, or fresh states when no config
 * exists.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.ralnetix.launcher.MainActivity

/**
 * The config screen's state. Its four values are the config list's own (loading, result code,
 * list ready, unpack state), so the servers screen sees what this screen's check sets.
 */
class ConfigViewModel : ViewModel() {
    @JvmField
    val config: ConfigList? = MainActivity.config
    /**
     * config is read once, when the view model is created. If it is null at that moment, each
     * state here is a new MutableState with a default value that nothing else shares.
     */
    @JvmField
    val listLoading = config?.listLoading ?: MutableState(false)
    @JvmField
    val listResult = config?.listResult ?: MutableState(0)
    @JvmField
    val listReady = config?.listReady ?: MutableState(false)
    @JvmField
    val unpackState = config?.unpackState ?: MutableState(false)
}
