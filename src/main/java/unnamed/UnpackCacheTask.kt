/*
 * Opens the archive only to read its entry count and adds it to total, which is shared across
 * archives. The running total is logged after each archive.
 */
package unnamed

import java.io.File
import java.util.zip.ZipFile

/** First unpacking pass: adds the archive's entry count to the total the progress is measured by. */
fun UnpackCacheTask(file: File, fileName: String, total: CounterHolder) {
    ZipFile(file).use { total.count += it.size() }
    LogUtils.log("ConfigList | count | $fileName | ${total.count}")
}
