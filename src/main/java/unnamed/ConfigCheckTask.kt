package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Фоновая задача с приостановкой (coroutine): два режима.
 */
class ConfigCheckTask(private val config: ConfigList, private val mode: Int) : suspend (CoroutineScope) -> Unit {

    // The config screen's form: the list of its view model, launched as a coroutine block.
    constructor(viewModel: ConfigViewModel, completion: Continuation<*>?, mode: Int) : this(viewModel.config!!, mode)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        if (mode == 0) {
            checkConfig()
        } else {
            refreshList()
        }
    }

    // режим 0: проверка списка конфигов
    private suspend fun checkConfig() {
        val result = config.listResult
        LogUtils.log("ConfigList | checkList | get | " + config.listLoading.value, false)
        // As checkList does for an empty list: loading is shown while the list downloads.
        config.listLoading.value = true
        // Code 1 is success; 404 and 502 map to result 4 and every other code to 2. Both failure
        // paths clear checkingList.
        when (config.downloadList()) {
            1 -> {
                result.value = 0
                config.listReady.value = true
            }

            404, 502 -> {
                config.checkingList = false
                result.value = 4
            }

            else -> {
                config.checkingList = false
                result.value = 2
            }
        }
    }

    private suspend fun refreshList() {
        val state = config.listReady
        val ok = config.updateList()
        if (ok) {
            state.value = true
        } else if (!config.readConfigList()) {
            config.checkingList = false
        } else {
            state.value = true
        }
    }
}
