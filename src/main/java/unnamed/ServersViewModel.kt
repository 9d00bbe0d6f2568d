/*
 * Keeps the launcher's server list up to date. It fills serverAdapter from MainActivity.config and
 * selects the server saved under LastIP in preferences. It then runs one background loop that
 * pings servers in turn and now and then refreshes all of them. pingServer queries each address
 * over UDP and hands the result to showQueryResult on the main thread, which writes it into the
 * matching rows. Both lateinit fields must be set before initServersList runs, and
 * serversInitialized makes any later call skip the setup.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ralnetix.launcher.MainActivity
import game.samp.ru.R
import java.nio.ByteBuffer
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LogUtils.logDebug

class ServersViewModel(
    application: Application
) : AndroidViewModel(application) {

    lateinit var preferences: SharedPreferences
    lateinit var serverAdapter: ServerListAdapter

    init {
        arrayListOf(
            R.drawable.ic_ser_1, R.drawable.ic_ser_2, R.drawable.ic_ser_3, R.drawable.ic_ser_4,
            R.drawable.ic_ser_5, R.drawable.ic_ser_6, R.drawable.ic_ser_6
        )
    }

    @JvmField
    val context: Context = application

    @JvmField
    val serverListState = MutableState(ServerListState(0L, 0L))

    @JvmField
    var selectedServer: String = ""
    /**
     * Index into serverAddresses of the next server the loop pings; it wraps at the list size.
     */
    var pingIndex: Int = 0

    @JvmField
    var autoRefresh: Boolean = true
    /** Cleared when the user turns down the launcher update, so the prompt is not shown again. */
    @JvmField
    var updatePending: Boolean = true
    var pingRetries: Int = 3
    /**
     * nextInt(30) gives 0..29, so the full refresh interval lies between 60 and 89 seconds.
     */
    var refreshIntervalSec: Int = Random.nextInt(30) + 60

    @JvmField
    var serversInitialized = false
    /**
     * The running ping loop, kept so that repeated setup does not start a second loop.
     */
    private var serversJob: Job? = null

    /**
     * Both timestamps start at 0, so the loop's first pass does a single ping and a full refresh
     * at once.
     */
    private var lastUpdateTime = 0L
    private var lastPingTime = 0L

    fun initServersList() {
        logDebug("ServersViewModel | initServersList start | $serversInitialized", false)
        if (!serversInitialized) {
            serverListState.value = ServerListState(0L, 0L)

            // serverNames and serverAddresses are read as parallel lists; an address already
            // listed, or with no part at the same index, is skipped.
            for (i in MainActivity.config.serverNames.indices) {
                val name = MainActivity.config.serverNames[i]
                if (serverAdapter.items.none { it.address == MainActivity.config.serverAddresses.getOrNull(i) }) {
                    MainActivity.config.serverAddresses.getOrNull(i)?.let { address ->
                        serverAdapter.items.add(ServerItem(address, name))
                        serverAdapter.notifyDataSetChanged()
                        // Each newly added row is pinged at once, without waiting for the loop.
                        viewModelScope.launch(Dispatchers.IO) {
                            pingServer(address)
                        }
                    }
                }
            }

            val lastIp = preferences.getString("LastIP", null)
            // With no saved LastIP, indexOf(null) gives -1 and selection falls back to the first
            // entry, which needs serverAddresses to be non-empty.
            val lastSelectedIndex = MainActivity.config.serverAddresses.indexOf(lastIp)
            if (lastSelectedIndex >= 0) {
                lastIp?.let { selectedServer = it }
                serverAdapter.setSelectedPosition(lastSelectedIndex)
            } else {
                selectedServer = MainActivity.config.serverAddresses[0]
                serverAdapter.setSelectedPosition(0)
            }

            // A null job also gives a value other than true, so the loop starts on first use.
            if (serversJob?.isActive != true) {
                serversJob = viewModelScope.launch(Dispatchers.IO) {
                    while (true) {
                        val now = System.currentTimeMillis()
                        // The loop wakes every 200 ms but pings at most once per 2000 ms, so with
                        // 5 servers each one is pinged about every 10 s.
                        if (now - lastPingTime >= 2000) {
                            lastPingTime = now
                            // With autoRefresh off, only the selected row is pinged, but pingIndex
                            // still advances. With 4 servers and row 2 selected, that row is
                            // pinged once every 8 s.
                            if (autoRefresh || serverAdapter.selectedPosition == pingIndex) {
                                pingServer(MainActivity.config.serverAddresses[pingIndex])
                            }
                            // The modulo keeps the index in range; the address list must not be
                            // empty.
                            pingIndex = (pingIndex + 1) % MainActivity.config.serverAddresses.size
                        }

                        // With refreshIntervalSec at 75, all servers are re-pinged once 75000 ms
                        // have passed, each in its own coroutine.
                        if (autoRefresh && System.currentTimeMillis() - lastUpdateTime > refreshIntervalSec * 1000) {
                            lastUpdateTime = System.currentTimeMillis()
                            for (address in MainActivity.config.serverAddresses) {
                                viewModelScope.launch(Dispatchers.IO) {
                                    pingServer(address)
                                }
                            }
                        }

                        delay(200)
                    }
                }
            }

            serversInitialized = true
        }
        logDebug("ServersViewModel | initServersList end", false)
    }

    /**
     * ip must have the form host:port; the split and toInt run before the try, so a malformed
     * address throws to the caller.
     */
    suspend fun pingServer(ip: String) {
        val parts = ip.split(":")
        val host = parts[0]
        val port = parts[1].toInt()

        try {
            UdpQueryClient(port, host).use { client ->
                val info = client.queryServerInfo()
                if (info == null || info.isEmpty()) return
                // Missing fields default to 0 players and a limit of 1000.
                val players = info[1]?.toInt() ?: 0
                val maxPlayers = info[2]?.toInt() ?: 1000
                // If the 'p' packet cannot be sent, no reply is awaited and the ping becomes -1.
                val sent = try {
                    val packet = client.buildPacket('p')
                    client.socket.send(packet)
                    true
                } catch (ignored: Throwable) {
                    false
                }
                val pingMs = if (sent) {
                    val response = client.receive()
                    if (response != null) {
                        // The reply echoes the send time (in ms) at offset 11
                        System.currentTimeMillis().toInt() - ByteBuffer.wrap(response).getInt(11)
                    } else {
                        -1
                    }
                } else {
                    -1
                }
                // showQueryResult is called on the main thread.
                withContext(Dispatchers.Main) {
                    showQueryResult(ip, players, maxPlayers, pingMs)
                }
            }
        } catch (e: Throwable) {
            // On failure the row keeps its earlier values.
            println("Ошибка пинга $host:$port: ${e.message}")
        }
    }

    /** Puts a server's query result into its rows of the list. */
    private fun showQueryResult(ip: String, players: Int, maxPlayers: Int, pingMs: Int) {
        // Every row with this address is updated, and each one is redrawn separately.
        serverAdapter.items.forEachIndexed { index, item ->
            if (item.address == ip) {
                item.players = players
                item.maxPlayers = maxPlayers
                item.ping = pingMs
                serverAdapter.notifyItemChanged(index)
            }
        }
    }
}
