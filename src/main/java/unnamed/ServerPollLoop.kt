/*
 * Loops forever with a one-second pause, counting down two owner counters that stay idle at zero.
 * The short counter pings the selected server and restarts at 3, so that ping repeats every three
 * ticks. The long counter pings every configured server.
 */
package unnamed

import com.ralnetix.launcher.MainActivity
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * Непрерывный цикл с проверками (корутина-петля).
 */
private class ServerPollLoop(private val owner: ServersViewModel) {

    suspend operator fun invoke() {
        while (true) {
            // Короткий интервал (пинг выбранного сервера)
            if (owner.pingRetries > 0) {
                owner.pingRetries--
                if (owner.pingRetries == 0) {
                    owner.pingServer(owner.selectedServer)
                    owner.pingRetries = 3
                }
            }

            // Основной интервал (пинг всех серверов)
            if (owner.refreshIntervalSec > 0) {
                owner.refreshIntervalSec--
                if (owner.refreshIntervalSec == 0) {
                    for (server in MainActivity.config.serverAddresses) {
                        owner.pingServer(server)
                    }
                    // The next full refresh is 60 to 89 ticks away, since nextInt(30) gives 0 to
                    // 29.
                    owner.refreshIntervalSec = Random.nextInt(30) + 60
                }
            }

            // пауза 1 сек
            delay(1000L)
        }
    }
}
