package unnamed

/**
 * Фоновая задача с приостановкой (coroutine): два режима.
 */
private class ConfigCheckTask(private val owner: AppConfig, private val mode: Int) {

    suspend operator fun invoke() {
        if (mode == 0) {
            checkConfig()
        } else {
            testServer()
        }
    }

    // режим 0: проверка списка конфигов
    private suspend fun checkConfig() {
        val result = owner.listResult
        LogUtils.log("ConfigList | checkList | get | " + owner.listLoading.value, false)
        // Code 1 is success; 404 and 502 map to result 4 and every other code to 2. Both failure
        // paths clear checkingList.
        when (owner.checkList()) {
            1 -> {
                result.value = 0
                owner.internetState.value = true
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

    private suspend fun testServer() {
        val state = owner.internetState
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
