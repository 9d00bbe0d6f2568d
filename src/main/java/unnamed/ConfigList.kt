/*
 * Keeps the launcher's server and game-file list. On construction it loads the saved list text and
 * settings from the Config preferences. It fetches a fresh copy over Retrofit when the saved one
 * is empty (through ConfigCheckTask), or through updateList at most once an hour, and feeds each
 * line to ConfigLineParser. partMap, read by numbered keys, then drives two passes over the game
 * parts: getCacheStatus reports whether each part is downloaded and its zip entries exist, and
 * unpackCacheFiles runs the unpack tasks for the same parts. Results reach the UI through the
 * MutableState fields, and Boolean flags stop a second check or unpack while one runs.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.ralnetix.launcher.MainActivity
import java.io.BufferedReader
import java.io.File
import java.io.PrintWriter
import java.io.StringReader
import java.io.StringWriter
import java.net.SocketException
import java.util.Collections
import java.util.zip.ZipFile
import javax.net.ssl.SSLHandshakeException
import retrofit2.Retrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigList(activity:MainActivity)
{
    @JvmField
    val configPrefs:SharedPreferences
    /**
     * Holds the hash saved for each downloaded part under keys gtapart<i>md5. A part counts only
     * while this equals the list's hash.
     */
    val downloadsPrefs:SharedPreferences
    val listApi:ConfigApi
    /**
     * Raw list text, persisted under "List". Empty means no list was saved, which sends checkList
     * to a full download.
     */
    @JvmField
    var listContent:String
    // Server addresses and, at the same index, their names (the parser fills both).
    @JvmField
    val serverAddresses = ArrayList<String>()
    @JvmField
    val serverNames = ArrayList<String>()
    var tempUrl:String = ""
    var tempName:String = ""
    var tempPath:String = ""
    var tempHash:String = ""
    @JvmField
    var localServerAddress:String
    // The iptest and ipdm servers of the list, added to the server list by the nick-field commands.
    @JvmField
    var testServerAddress = ""
    @JvmField
    var testServerName = ""
    @JvmField
    var deathMatchAddress = ""
    @JvmField
    var deathMatchName = ""

    /**
     * Read by keys gtapart<i> (file name under AppPaths.gamePath), gtapart<i>size (byte length as
     * a decimal string) and gtapart<i>md5, for i from 1 to partCount.
     */
    @JvmField
    val partMap = LinkedHashMap<String, String>()
    @JvmField
    val partSizes = LinkedHashMap<String, String>()
    @JvmField
    val partHashes = LinkedHashMap<String, String>()

    /**
     * Set true when a download starts, and false only after one succeeds and parses.
     */
    @JvmField
    val listLoading = MutableState(false)
    /**
     * Set to 1 when checkList finds no network.
     */
    @JvmField
    val listResult = MutableState(0)
    @JvmField
    val listReady = MutableState(false)
    @JvmField
    val unpackState = MutableState(false)
    @JvmField
    val cacheUnpacked = MutableState(false)
    @JvmField
    val unpackProgress = MutableState(UnpackProgress("", 0, 0))

    /**
     * Re-entry guards. checkingList is cleared here only on the no-network path. checkingCache and
     * unpacking are cleared at the end of their methods.
     */
    var checkingList = false
    var checkingCache = false
    var unpacking = false
    /**
     * Every part loop runs 1..partCount, so 0 makes the loops empty and getCacheStatus return 1.
     */
    @JvmField
    var partCount = 0
    /**
     * Epoch seconds of the last successful download, persisted under "LastUpdate". A value of 0
     * makes updateList download.
     */
    var lastUpdate:Long
    @JvmField
    var russiaListed = false
    @JvmField
    var ukraineListed = false

    @JvmField
    var testServerActivated:Boolean
    @JvmField
    var deathMatchActivated:Boolean

    init
    {
        configPrefs = activity.getSharedPreferences("Config", Context.MODE_PRIVATE)
        downloadsPrefs = activity.getSharedPreferences("Downloads", Context.MODE_PRIVATE)
        listApi = Retrofit.Builder().baseUrl(AppPaths.BASE_URL).build().create(ConfigApi::class.java)
        LogUtils.log("ConfigList | init start")

        // Missing keys fall back to an empty string, 0 or false, so a fresh install starts with no
        // list and both extra servers off.
        listContent = configPrefs.getString("List", "").toString()
        lastUpdate = configPrefs.getLong("LastUpdate", 0)
        testServerActivated = configPrefs.getBoolean("TestServerActivated", false)
        deathMatchActivated = configPrefs.getBoolean("DeathMatchActivated", false)
        localServerAddress = configPrefs.getString("LocalServerAddress", "").toString()
        LogUtils.log("ConfigList | init end")
    }

    //Проверяет наличие файлов и совпадение их размера с указанным в списке
    fun getCacheStatus(): Int
    {
        // A result of 0 means a check was already running.
        if (checkingCache) return 0
        checkingCache = true
        var downloadedCount = 0
        var zipError = false

        for (i in 1..partCount)
        {
            val fileName = partMap["gtapart$i"].toString()
            val expectedSize = partMap["gtapart${i}size"]?.toLong()
            val hash = partMap["gtapart${i}md5"].toString()
            val savedHash = downloadsPrefs.getString("gtapart${i}md5", null)

            // A part whose list hash differs from the saved one, or that has none saved, counts as
            // not downloaded even if its file exists.
            if (hash != savedHash) continue

            val file = File("${AppPaths.gamePath}/$fileName")
            val actualSize = file.length()

            // Only a file whose length equals the listed size is counted and opened. A missing
            // file has length 0.
            if (expectedSize != null && actualSize == expectedSize)
            {
                downloadedCount++
                ZipFile(file).use {zipFile ->
                    for (entry in Collections.list(zipFile.entries()))
                    {
                        // Entries of a part whose name ends in cache.zip are expected directly
                        // under gamePath, all others under gamePath/texdb. One missing entry marks
                        // the whole cache as incomplete.
                        val fileDir = if (fileName.endsWith("cache.zip")) AppPaths.gamePath else "${AppPaths.gamePath}/texdb"
                        if (!File("$fileDir/$entry").exists()) zipError = true
                    }
                }
            }
        }
        checkingCache = false
        // 1 means every part is downloaded and unpacked, 3 means all are downloaded but an entry
        // is missing, and 2 means a part is missing. For example, partCount 4 with 3 matching
        // parts gives 2 whatever zipError holds.
        return if (downloadedCount == partCount)
        {
            if (zipError) 3 else 1
        }
        else 2
    }

    //Проверка списка
    fun checkList()
    {
        LogUtils.log("ConfigList | checkList start | $checkingList")
        if (!checkingList)
        {
            checkingList = true
            LogUtils.log("ConfigList | checkList | list | ${listContent.isEmpty()}")
            if (listContent.isEmpty())
            {
                //Ставим true и флаг что закачка началась
                listLoading.value = true
                LogUtils.log("ConfigList | checkList | internet | ${MainActivity.networkAvailable.value}")
                //Проверка интернета
                if (MainActivity.networkAvailable.value == true)
                {
                    // As on the config screen: a failure gives its result code and allows a new check.
                    BackgroundScopes.create().launch(Dispatchers.IO) {ConfigCheckTask(this@ConfigList, 0)()}
                }
                else
                {
                    //Если нет подключения к интернету, то показываем ошибку
                    checkingList = false
                    listResult.value = 1
                }
            }
            else BackgroundScopes.create().launch(Dispatchers.IO) {updateList()}
        }
        LogUtils.log("ConfigList | checkList end")
    }

    //Скачивание списка
    suspend fun downloadList():Int
    {
        LogUtils.log("ConfigList | downloadList start")
        var statusCode = 0
        try
        {
            val response = listApi.getConfigList()
            //Проверяем код ответа
            val rawResponse = response.raw()
            if (rawResponse.isSuccessful)
            {
                val body = response.body()!!
                body.source().inputStream().bufferedReader().use{
                    //Сохраняем содержимое списка
                    listContent = it.readText()
                    // Stored in seconds to match the clock updateList compares against.
                    lastUpdate = System.currentTimeMillis()/1000
                    //Сохраняем список и время последнего обновления
                    configPrefs.edit()
                        .putString("List", listContent)
                        .putLong("LastUpdate", lastUpdate)
                        .apply()

                    LogUtils.log("ConfigList | downloadList | Успех | $listContent")
                    // The text is saved before parsing, so an empty body is still stored, parses
                    // to 0 and leaves listLoading true.
                    statusCode = if (readConfigList()) 1 else 0
                    if (statusCode == 1) listLoading.value = false
                }
            }
            else
            {
                LogUtils.log("ConfigList | downloadList | Ошибка | ${rawResponse.code()}")
                // The result is therefore 1 for success, 0 for a failed parse or an unmapped
                // exception, or else the HTTP status itself, for example 500.
                statusCode = rawResponse.code()
            }
        }
        catch (e:Throwable)
        {
            e.printStackTrace()
            LogUtils.log("ConfigList | downloadList | Исключение")

            // Renders the full stack trace into a string so it reaches LogUtils as well as
            // standard error.
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            pw.flush()
            LogUtils.log("$sw")
            // TLS handshake and socket failures are reported as 404. Any other exception leaves
            // the result at 0.
            if (e is SSLHandshakeException) statusCode = 404
            else if (e is SocketException) statusCode = 404
        }

        LogUtils.log("ConfigList | downloadList end")
        return statusCode
    }

    //Чтение списка
    fun readConfigList():Boolean
    {
        LogUtils.log("ConfigList | readConfigList start")
        // Empty text returns false without parsing. Any non-empty text returns true, whatever the
        // parser makes of its lines.
        if (listContent.isNotEmpty())
        {
            val downloadFolder = AppPaths.gamePath
            // The target file name comes from a Base64 constant. That file and a shared counter go
            // to the one parser built for all lines.
            val fileName = String(Base64.decode("ZGVidWcudHh0", Base64.DEFAULT))
            val targetFile = File(downloadFolder, fileName)
            val counter = CounterHolder()

            BufferedReader(StringReader(listContent)).use {
                val parser = ConfigLineParser(this, targetFile, counter)
                //Каждая строка списка передается парсеру
                for (line in it.lineSequence()) parser(line)
            }

            LogUtils.log("ConfigList | readConfigList | Успех")
            return true
        }
        LogUtils.log("ConfigList | readConfigList end")
        return false
    }

    suspend fun unpackCacheFiles()
    {
        LogUtils.log("ConfigList | unpackCacheFiles start | $unpacking")
        // A call made while unpacking is running returns at once and leaves cacheUnpacked
        // untouched.
        if (unpacking)
        {
            LogUtils.log("ConfigList | unpackCacheFiles end")
            return
        }
        unpacking = true

        //Для логов
        val startTime = System.currentTimeMillis()

        //Количество файлов
        val total = partCount
        // Shared by both passes and handed to every task, so its count accumulates across the
        // cache pass and the part pass.
        val count = CounterHolder()

        val countStartTime = System.currentTimeMillis()
        //Распаковываем
        for (i in 1..total)
        {
            val fileName = partMap["gtapart$i"].toString()
            val expectedSize = partMap["gtapart${i}size"]?.toLong()
            val hash = partMap["gtapart${i}md5"].toString()
            val savedHash = downloadsPrefs.getString("gtapart${i}md5", null)

            // Uses the same hash and size test as getCacheStatus, so only parts it counts as
            // downloaded are unpacked.
            if (hash != savedHash) continue

            val file = File("${AppPaths.gamePath}/$fileName")
            val actualSize = file.length()
            if (expectedSize != null && actualSize == expectedSize)
            {
                // withContext suspends until the block finishes, so parts are handled one after
                // another in number order.
                withContext(Dispatchers.IO){UnpackCacheTask(file, fileName, count)}
            }
        }

        LogUtils.log("ConfigList | test3: ${System.currentTimeMillis() - countStartTime}ms")

        // The second pass starts only after the first has covered every valid part. It also hands
        // over this ConfigList and a separate partsUnpacked counter.
        val partsUnpacked = CounterHolder()
        var countCheck = 0

        //Распаковываем
        for (i in 1..total)
        {
            val fileName = partMap["gtapart$i"].toString()
            val expectedSize = partMap["gtapart${i}size"]?.toLong()
            val hash = partMap["gtapart${i}md5"].toString()
            val savedHash = downloadsPrefs.getString("gtapart${i}md5", null)

            if (hash != savedHash) continue

            val file = File("${AppPaths.gamePath}/$fileName")
            val actualSize = file.length()
            if (expectedSize != null && actualSize == expectedSize)
            {
                countCheck++

                //Для логов
                val unzipStartTime = System.currentTimeMillis()

                //Распаковываем
                withContext(Dispatchers.IO){UnpackPartTask(file, fileName, partsUnpacked, this@ConfigList, count)}

                //Для логов
                val unzipTime = System.currentTimeMillis() - unzipStartTime
                LogUtils.log("ConfigList | unpackCacheFiles | $countCheck | ${unzipTime}ms")
            }
        }
        val endTime = System.currentTimeMillis() - startTime
        LogUtils.log("ConfigList | unpackCacheFiles | ${endTime}ms | $countCheck |  $total")
        unpacking = false
        // Set even when some parts were skipped for a bad hash or size. The progress then goes
        // back to an empty entry.
        cacheUnpacked.value = true
        unpackProgress.value = UnpackProgress("", 0, 0)
        LogUtils.log("ConfigList | unpackCacheFiles end")
    }

    //Обновление списка
    suspend fun updateList():Boolean
    {
        var updated = false
        LogUtils.log("ConfigList | updateList start")

        //Время сейчас
        val currentTime = System.currentTimeMillis()/1000

        //Проверяем когда последний раз была проверка списка
        if ((currentTime-lastUpdate)<3600 && currentTime>=lastUpdate)
        {
            //Время последней проверки еще не вышло
            LogUtils.log("ConfigList | updateList end")
            return updated
        }

        // Set before the download, and cleared by downloadList only on status 1.
        listLoading.value = true

        val statusCode = downloadList()
        // Any other status, including an HTTP error code, returns false.
        if (statusCode == 1) updated = true

        LogUtils.log("ConfigList | updateList | Обновлено")
        if (updated) return updated

        LogUtils.log("ConfigList | updateList end")
        return updated
    }
}
