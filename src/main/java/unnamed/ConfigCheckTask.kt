package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Фоновая задача с приостановкой (coroutine): два режима.
 */
class ConfigCheckTask(private val owner: ConfigList, private val mode: Int) : suspend (CoroutineScope) -> Unit {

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
        val result = owner.listResult
        LogUtils.log("ConfigList | checkList | get | " + owner.listLoading.value, false)
        // As checkList does for an empty list: loading is shown while the list downloads.
        owner.listLoading.value = true
        // Code 1 is success; 404 and 502 map to result 4 and every other code to 2. Both failure
        // paths clear checkingList.
        when (owner.downloadList()) {
            1 -> {
                result.value = 0
                owner.listReady.value = true
            }

            404, 502 -> {
                owner.checkingList = false
                result.value = 4
            }

            else -> {
                owner.checkingList = false
                result.value = 2
            }
        }
    }

    private suspend fun refreshList() {
        val state = owner.listReady
        val ok = owner.updateList()
        if (ok) {
            state.value = true
        } else if (!owner.readConfigList()) {
            owner.checkingList = false
        } else {
            state.value = true
        }
    }
}
