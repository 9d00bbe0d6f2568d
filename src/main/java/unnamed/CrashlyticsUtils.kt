/*
 * Bundles many small interface implementations and helpers into one class, where the integer kind
 * decides how convert, clone, equals and toString behave, and the log-store, report-sink and value
 * overrides do nothing or return fixed empties. The companion adds file helpers: a whole-file lock
 * retried with growing delays, creation of a StoreController whose coordinator depends on whether
 * a native library loads, and parent-directory creation. Process lookup runs from
 * getRunningProcessInfos, which turns the ActivityManager's list for this uid into ProcessDetails,
 * to getCurrentProcessInfo, which picks the entry for this pid or builds one. Logging goes through
 * canLog, which gates levels below INFO on Log.isLoggable.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import com.google.firebase.components.ComponentRegistrar
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import java.nio.file.Files
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Instances differ only by kind; the companion exposes kinds 1, 2, 3, 4, 6, 7 and 8, and the
 * branches for 19 apply only to an instance constructed with that value.
 */
class CrashlyticsUtils(@JvmField val kind: Int) : ReportSink, FileLogStore, ValueProvider, IndexedValueSink, ByteRangeCopier, StackTraceTrimmingStrategy, Converter<Any?, Any?>, ComponentFactory, LogFileCloser, SessionLogCloser, Cloneable {

    /**
     * None of these overrides reads kind: each ignores its arguments and does nothing, or returns
     * null, false or EmptyValue.INSTANCE.
     */
    override fun record(source: ReportSource, flag: Boolean) {}

    override fun deleteLogFile() {}

    override fun getLogAsString(): String? = null

    override fun get() = EmptyValue.INSTANCE
    override fun closeLogFile() {}
    override fun endSessionLog() {}
    override fun put(index: Int, value: Any?) {}
    override fun writeToLog(name: String, value: Long) {}
    override fun getLogAsBytes(): ByteArray? = null
    override fun isTaken(source: ReportSource) = false

    /**
     * Returns a new array of length bytes starting at offset; a negative length throws
     * NegativeArraySizeException, and a range past the source's end makes arraycopy throw an
     * IndexOutOfBoundsException.
     */
    override fun copyRange(offset: Int, bytes: ByteArray, length: Int): ByteArray {
        val copy = ByteArray(length)
        System.arraycopy(bytes, offset, copy, 0, length)
        return copy
    }

    // Collapses repeated sequences of frames; a sequence is copied again only while fewer than 10 copies were kept.
    @Suppress("UNCHECKED_CAST")
    override fun getTrimmedStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it was last seen, so a second sighting gives the
        // length of a candidate repeating block as the distance between the two indexes.
        val lastPositions = HashMap<StackTraceElement, Int>()
        val filtered = arrayOfNulls<StackTraceElement>(elements.size)
        var filteredIndex = 0
        // Counts the blocks kept in the current run, and a frame added singly resets it to 1. For
        // example, a two-frame loop A,B repeated 15 times (30 frames) keeps A and B singly, copies
        // the next 9 blocks while the counter goes from 1 to 10, then drops the last 5 blocks,
        // giving 20 frames.
        var groupCounter = 1
        var i = 0
        while (i < elements.size) {
            val stackTraceElement = elements[i]
            val lastPos = lastPositions[stackTraceElement]
            var lastIndex = i
            var repeated = false
            if (lastPos != null) {
                val distance = i - lastPos
                // A block that would run past the end of the array is not checked, so the frame
                // falls through and is added singly.
                if (i + distance <= elements.size) {
                    var found = true
                    var j = 0
                    while (j < distance) {
                        if (elements[lastPos + j] != elements[i + j]) {
                            found = false
                            break
                        }
                        ++j
                    }
                    if (found) {
                        if (groupCounter < 10) {
                            System.arraycopy(
                                elements,
                                i,
                                filtered,
                                filteredIndex,
                                distance
                            )
                            filteredIndex += distance
                            ++groupCounter
                        }
                        // Jumps past the matched block; only the block's first frame gets its
                        // position recorded in lastPositions.
                        lastIndex = i + distance - 1
                        repeated = true
                    }
                }
            }
            if (!repeated) {
                filtered[filteredIndex++] = elements[i]
                groupCounter = 1
            }
            lastPositions[stackTraceElement] = i
            i = lastIndex + 1
        }
        // When nothing was dropped, the same input array is returned rather than a copy.
        return if (filteredIndex < elements.size) filtered.copyOf(filteredIndex) as Array<StackTraceElement> else elements
    }

    /**
     * Kind 1 passes the value through after a cast, so anything that is not a RequestBody throws
     * ClassCastException. Every other kind closes the ResponseBody and returns null.
     */
    override fun convert(value: Any?): Any? {
        return when (kind) {
            1 -> value as RequestBody
            else -> {
                (value as ResponseBody).close()
                null
            }
        }
    }

    /**
     * Kind 19 returns itself. Other kinds use Object.clone, which succeeds because the class
     * implements Cloneable and gives a shallow copy that keeps kind.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return when (kind) {
            19 -> this
            else -> super.clone()
        }
    }
    /**
     * For kind 19, equals is true for null or for the same instance; other kinds fall back to
     * identity comparison from Any.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            19 -> { other == null || other === this }
            else -> super.equals(other)
        }
    }
    override fun toString(): String {
        return when (kind) {
            19 -> "null"
            else -> super.toString()
        }
    }

    /**
     * Asks the container for the Executor registered under the Background qualifier and wraps it
     * in a WrappedExecutor; the cast fails unless the container returns an Executor.
     */
    override fun create(container: ComponentContainer): Any {
        return WrappedExecutor(container.get(Qualified(Background::class.java, Executor::class.java)) as Executor)
    }

    /**
     * INFO and higher always pass, so logWarning never consults isLoggable. VERBOSE and DEBUG log
     * only when Log.isLoggable enables them for the FirebaseCrashlytics tag.
     */
    fun canLog(level: Int): Boolean {
        return Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level)
    }

    fun wrapExecutor(executor: Executor): List<Any> {
        return Collections.singletonList(ExecutorEntry(executor))
    }

    fun getEmptyList(): List<Any?> {
        return Collections.EMPTY_LIST
    }

    fun logVerbose(message: String?) { if (canLog(Log.VERBOSE)) Log.v("FirebaseCrashlytics", message, null) }
    fun logDebug(message: String?) { if (canLog(Log.DEBUG)) Log.d("FirebaseCrashlytics", message, null) }
    fun logWarning(message: String, e: Exception) { if (canLog(Log.WARN)) Log.w("FirebaseCrashlytics", message, e) }

    fun getCurrentProcessInfo(context: Context): ProcessDetails {
        val pid: Int = Process.myPid()
        // The !! throws NullPointerException when any process with the same uid reports a null
        // name, because the helper then returns null.
        val runningProcessInfos: ArrayList<ProcessDetails> = context.getRunningProcessInfos()!!

        var currentProcessInfo: ProcessDetails? = null
        var i = 0
        while (i < runningProcessInfos.size) {
            val processInfo: ProcessDetails = runningProcessInfos[i]
            if ((processInfo as ProcessDetailsImpl).pid == pid) {
                currentProcessInfo = processInfo
                break
            }
            i += 1
        }
        // When no entry matches this pid, one is built here instead, with importance 0, isDefaultProcess false,
        // and an empty name below API 28.
        if (currentProcessInfo == null) {
            val myProcessName: String
            val sdk: Int = Build.VERSION.SDK_INT
            myProcessName = when {
                // Process.myProcessName is used only above API 33. APIs 28 to 33 read
                // Application.getProcessName, with null turned into an empty string.
                sdk > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
                sdk >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
                else -> ""
            }

            val builder = ProcessDetailsBuilder()
            builder.processName = myProcessName
            builder.pid = pid
            builder.importance = 0
            builder.isDefaultProcess = false
            // ORs bits 1, 2 and 4 into setBits before build, as getRunningProcessInfos does for
            // each entry.
            builder.setBits = (builder.setBits.toInt() or 1 or 2 or 4).toByte()
            return builder.build()
        }
        return currentProcessInfo
    }

    fun accepts(sequence: CharSequence): Boolean = false

    @Suppress("UNCHECKED_CAST")
    fun collectComponents(registrar: ComponentRegistrar): List<Component> {
        val components = ArrayList<Component>()
        // Order is kept. Components with a non-null name are rebuilt with NamedComponentFactory(name, 0, component) as
        // the sixth argument; the rest are reused as they are.
        for (component in registrar.components as List<Component>) {
            val name = component.name
            components.add(
                if (name != null) {
                    Component(name, component.providedInterfaces, component.dependencies, component.instantiation, component.type, NamedComponentFactory(name, 0, component), component.publishedEvents)
                } else {
                    component
                }
            )
        }
        return components
    }

    companion object {
        @JvmField
        val TYPE_1 = CrashlyticsUtils(1)
        @JvmField
        val TYPE_2 = CrashlyticsUtils(2)
        @JvmField
        val TYPE_3 = CrashlyticsUtils(3)
        @JvmField
        val TYPE_4 = CrashlyticsUtils(4)
        @JvmField
        val TYPE_6 = CrashlyticsUtils(6)
        @JvmField
        val TYPE_7 = CrashlyticsUtils(7)
        @JvmField
        val TYPE_8 = CrashlyticsUtils(8)

        // Retries the lock with a doubling delay while the system reports a deadlock.
        @JvmStatic
        suspend fun FileOutputStream.lockWithRetry(): FileLock {
            // Waits 10, 20, 40 ms and so on up to 40960 ms, which is 13 waits and about 82 seconds
            // in all. Once the delay doubles to 81920 it exceeds maxDelay and the loop ends.
            var currentDelay = 10L
            val maxDelay = 60000L
            while (currentDelay <= maxDelay) {
                try {
                    return channel.lock(0L, Long.MAX_VALUE, false)
                } catch (e: IOException) {
                    if (e.message?.contains("Resource deadlock would occur") == true) {
                        delay(currentDelay)
                        currentDelay *= 2
                    } else {
                        throw e
                    }
                }
            }
            // A last attempt with no catch, so a deadlock error here propagates to the caller.
            return channel.lock(0L, Long.MAX_VALUE, false)
        }

        @JvmStatic
        fun createStore(
            serializer: ValueWriter, corruptionHandler: CorruptionHandler, scope: CoroutineScope, produceFile: () -> File
        ): StoreController {
            // Every branch passes one StoreBlock built from this same empty list.
            val emptyList = emptyList<Any?>()
            try {
                // If the native library cannot be loaded, or loading is refused with a
                // SecurityException, FileStorage gets Coordinators.singleProcess instead of InterProcessCoordinator(1, scope). Other errors
                // propagate.
                System.loadLibrary("datastore_shared_counter")
            } catch (e: UnsatisfiedLinkError) {
                return StoreController(FileStorage(serializer, Coordinators.singleProcess, produceFile), listOf(StoreBlock(emptyList, null, 3)), corruptionHandler, scope)
            } catch (e: SecurityException) {
                return StoreController(FileStorage(serializer, Coordinators.singleProcess, produceFile), listOf(StoreBlock(emptyList, null, 3)), corruptionHandler, scope)
            }
            // Reached only when the library loaded, so the store gets an InterProcessCoordinator
            // bound to scope.
            return StoreController(FileStorage(serializer, InterProcessCoordinator(1, scope), produceFile), listOf(StoreBlock(emptyList, null, 3)), corruptionHandler, scope)
        }

        @JvmStatic
        fun Context.getRunningProcessInfos(): ArrayList<ProcessDetails>? {
            // Only processes sharing the app's uid are kept, and the app's own process name marks
            // the default process.
            val uid: Int = this.applicationInfo.uid
            val processName: String? = this.applicationInfo.processName

            val activityManager: ActivityManager? = this.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // A missing ActivityManager or a null process list yields an empty result rather than
            // null.
            val runningAppProcessInfos: Iterable<*> = activityManager?.runningAppProcesses ?: emptyList<Any?>()

            val nonNullAppProcessInfos = ArrayList<Any>()
            for (element in runningAppProcessInfos) {
                if (element != null) {
                    nonNullAppProcessInfos.add(element)
                }
            }

            val filteredAppProcessInfos = ArrayList<Any>()
            for (element in nonNullAppProcessInfos) {
                val info = element as ActivityManager.RunningAppProcessInfo
                if (info.uid == uid) {
                    filteredAppProcessInfos.add(element)
                }
            }

            val runningProcessInfos = ArrayList<ProcessDetails>(filteredAppProcessInfos.size)
            for (element in filteredAppProcessInfos) {
                val info = element as ActivityManager.RunningAppProcessInfo
                val infoProcessName: String? = info.processName
                // A single null name abandons every entry built so far and returns null instead of
                // a partial list.
                if (infoProcessName == null) {
                    CrashlyticsLogger.warn("Null processName")
                    return null
                }
                val item = ProcessDetailsBuilder()

                item.processName = infoProcessName
                item.pid = info.pid
                item.importance = info.importance
                // isDefaultProcess is true only for the process whose name equals the application's own process
                // name.
                item.isDefaultProcess = infoProcessName == processName
                item.setBits = (item.setBits.toInt() or 1 or 2 or 4).toByte()

                runningProcessInfos.add(item.build())
            }
            return runningProcessInfos
        }

        @JvmStatic
        fun File.ensureParentDirectory() {
            val parent = parentFile ?: return
            if (parent.exists() && !parent.isDirectory) {
                // Only a conflicting plain file named firebaseSessions is deleted. A non-directory
                // with any other name is left in place, so the creation steps below report failure
                // for it.
                if (parent.name == "firebaseSessions" && !parent.delete()) {
                    FileErrors.fail(parent, "Failed to delete conflicting file: ")
                    return
                }
            }
            if (!parent.isDirectory) {
                // From API 26, Files.createDirectories is used, and any exception is rethrown as
                // an IOException naming the directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Files.createDirectories(parent.toPath())
                    } catch (e: Exception) {
                        throw IOException("Failed to create directory: $parent", e)
                    }
                } else {
                    // The isDirectory recheck tolerates a directory created concurrently between
                    // the earlier check and mkdirs.
                    if (!parent.mkdirs() && !parent.isDirectory) {
                        FileErrors.fail(parent, "Failed to create directory: ")
                    }
                }
            }
        }
    }
}
