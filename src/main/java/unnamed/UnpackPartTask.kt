/*
 * Second unpacking pass over one archive. Every entry is extracted under the chosen destination
 * and counted in done, and a new UnpackProgress (name, done, total) is posted after each entry.
 * total must already hold the first pass's sum, or the percentages run high.
 */
package unnamed

import java.io.File
import java.util.zip.ZipFile

/**
 * Second unpacking pass: extracts the archive (one ending in cache.zip into the game folder, any
 * other into its texdb folder), counting each entry in done and posting the progress. Entries whose
 * path leaves the destination folder are not extracted; a damaged archive is logged and left.
 */
fun UnpackPartTask(file: File, fileName: String, done: CounterHolder, config: ConfigList, total: CounterHolder) {
    val destination = File(if (fileName.endsWith("cache.zip")) AppPaths.cachePath else "${AppPaths.cachePath}/texdb")
    // The trailing separator matters. With destination /x/Cache/texdb the root is
    // "/x/Cache/texdb/", so an entry resolving to /x/Cache/texdb2/a or (via "../a") to /x/Cache/a
    // fails the check below.
    val root = destination.canonicalPath + File.separator
    try {
        ZipFile(file).use { zipFile ->
            for (entry in zipFile.entries()) {
                val target = File(destination, entry.name)
                if (target.canonicalPath.startsWith(root)) {
                    if (entry.isDirectory) {
                        target.mkdirs()
                    } else {
                        // Parent folders are created first because an archive may list a file
                        // before its folder, or not list the folder at all.
                        target.parentFile?.mkdirs()
                        zipFile.getInputStream(entry).use { input -> target.outputStream().use { input.copyTo(it) } }
                    }
                }
                // Entries that were skipped are counted too, so done reaches total once a whole
                // archive has been read. After an exception, the rest of that archive is neither
                // extracted nor counted.
                done.count++
                config.unpackProgress.value = UnpackProgress(fileName, done.count, total.count)
            }
        }
    } catch (e: Exception) {
        // As the download's own unpacker does: a damaged archive stops only itself, and the
        // unpacking still ends.
        LogUtils.log("ConfigList | unpackCacheFiles | Unzip catch: ${e.message}")
    }
}
