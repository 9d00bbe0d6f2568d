/*
 * Supports a small file-backed value store: a StoreController reads its value from the file
 * FileStorage names through the ValueWriter, each write replaces the file and bumps the
 * coordinator's version, and every read moves the in-memory state from Pending to a success or
 * failure result. StoreBlock carries the migration and transform steps as suspend blocks, and
 * CollectorScope passes emitted values on to a collector until it is released. Init tasks run
 * before the first read, and each write reaches the file before the cache or version changes.
 */
package unnamed

import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

// The parts of androidx.datastore that its copies here (FileWriteFlow, SuspendTask, SuspendWrapper,
// UpdateContinuation, NestedDataStore, CrashlyticsUtils.createStore) build on.

/** Serializer: the value a missing file holds, and how a value is read and written. */
interface ValueWriter {
    /**
     * Returned as it is, without calling read, whenever the file does not exist.
     */
    val defaultValue: Any?
    suspend fun read(input: InputStream): Any?
    suspend fun write(value: Any?, out: OutputStream)
}

/** The corruption handler given to a store. */
interface CorruptionHandler

/** Data that could not be read. */
open class CorruptionException(message: String?) : IOException(message)

/** A store's file with its serializer; closed is set once the scope may no longer write. */
open class FileAccessScope(@JvmField val file: File, @JvmField val writer: ValueWriter) {
    @JvmField val closed = AtomicBoolean(false)

    /**
     * use closes the stream even when the serializer throws, and the exception still reaches the
     * caller.
     */
    suspend fun read(): Any? = if (!file.exists()) writer.defaultValue else FileInputStream(file).use { writer.read(it) }
}

/** Counts a store's writes: currentVersion() is the version of its data. Kind 0 serves one process, 1 several; this app is one process, so both count here. */
class InterProcessCoordinator(@JvmField val kind: Int, @JvmField val scope: CoroutineScope?) {
    /**
     * Starts at 0, so the first write gives version 1 and the second gives 2.
     */
    private val version = AtomicInteger()

    fun currentVersion(): Int = version.get()

    fun incrementAndGetVersion(): Int = version.incrementAndGet()
}

/** The coordinator of a store that serves one process. */
object Coordinators {
    /**
     * One shared instance: every FileStorage given it counts its writes on the same counter.
     */
    @JvmField val singleProcess = InterProcessCoordinator(0, null)
}

/** The serializer, the version counter and the file of a store. */
class FileStorage(@JvmField val serializer: ValueWriter, @JvmField val coordinator: InterProcessCoordinator, @JvmField val produceFile: () -> File)

/** A store's data as read: the value and its hash code when read. */
class StoredData(@JvmField val value: Any?, @JvmField val hash: Int)

/** What a store holds in memory: not read yet, being read, read, or failed. */
sealed class StoreState
object Idle : StoreState()
object Pending : StoreState()
class SuccessResult(@JvmField val item: Any?) : StoreState()
class FailureResult(@JvmField val error: Throwable) : StoreState()

class StoreStateHolder {
    /**
     * Volatile, so a state set by a read or write on one thread is seen by the next reader on
     * another.
     */
    @Volatile @JvmField var state: StoreState = Idle

    fun currentState(): StoreState = state
}

/** DataStoreImpl: one value kept in a file, its version, and its in-memory state. */
class StoreController(@JvmField val storage: FileStorage, @JvmField val initTasks: List<*>, @JvmField val corruptionHandler: CorruptionHandler, @JvmField val scope: CoroutineScope) {
    @JvmField val stateHolder = StoreStateHolder()
    private val initialized = AtomicBoolean(false)

    /** Reads the data from the file; the init tasks run once, before the first read. */
    suspend fun readData(): Any? {
        // compareAndSet lets exactly one caller run the tasks, each called with this controller;
        // if a task throws, the flag is already set, so later reads go straight to the file.
        if (initialized.compareAndSet(false, true)) for (task in initTasks) (task as suspend (Any?) -> Any?)(this)
        // produceFile runs on every read, so the file is resolved again each time.
        return FileAccessScope(storage.produceFile(), storage.serializer).read()
    }

    fun coordinator(): InterProcessCoordinator = storage.coordinator

    /** Writes newData to the file and returns its new version; with updateCache it becomes the state too. */
    suspend fun writeData(newData: Any?, updateCache: Boolean): Any {
        // The file is written first: if writing throws, neither the cache nor the version changes.
        FileWriteFlow(storage.produceFile(), storage.serializer).writeTo(newData)
        if (updateCache) stateHolder.state = SuccessResult(newData)
        // The new version is returned boxed, e.g. 1 after a store's first write.
        return coordinator().incrementAndGetVersion()
    }

    suspend fun reload(requireLock: Boolean) {
        readDataAndUpdateCache(this, requireLock)
    }

    /** A collector of the data is done: the next one reads the file again. */
    fun handleCompletion() {
        stateHolder.state = Idle
    }

    companion object {
        /** Reads the data into the state and returns it with its hash; one process needs no file lock, whatever requireLock says. */
        @JvmStatic
        suspend fun readDataAndUpdateCache(store: StoreController, requireLock: Boolean): Any {
            // Pending marks a read in progress for anything that checks the state in the meantime.
            store.stateHolder.state = Pending
            try {
                val data = store.readData()
                store.stateHolder.state = SuccessResult(data)
                // A null value gets hash 0.
                return StoredData(data, data?.hashCode() ?: 0)
            } catch (e: Throwable) {
                store.stateHolder.state = FailureResult(e)
                // The failure is recorded in the state and still rethrown, so the caller sees it
                // too.
                throw e
            }
        }
    }
}

/** The store's suspend blocks: kind 3 runs the migrations in first on its argument, kind 4 runs transform first on the data of second (a StoredData). */
class StoreBlock(private val first: Any?, private val second: Any?, completion: Any?, private val kind: Int) : suspend (Any?) -> Any? {
    constructor(first: Any?, completion: Any?, kind: Int) : this(first, null, completion, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(arg: Any?): Any? {
        // Migrations run one after another on the same argument; their results are dropped and
        // Unit is returned.
        if (kind == 3) {
            for (migration in first as List<*>) (migration as suspend (Any?) -> Any?)(arg)
            return Unit
        }
        // Every kind but 3 takes this path; second must be a StoredData or the cast throws.
        return (first as suspend (Any?) -> Any?)((second as StoredData).value)
    }
}

/** Logs a missing value as a warning. */
object CrashlyticsLogger {
    @JvmStatic fun warn(message: String) {
        // Written at warning level under one fixed tag.
        Log.w("FirebaseCrashlytics", message)
    }
}

/** A block that collects into an EventHandler. */
interface SuspendInvoker {
    suspend fun invokeSuspend(collector: EventHandler)
}

/** SafeCollector: hands values to collector while its block runs, and refuses them once released. */
class CollectorScope(private val collector: EventHandler, @JvmField val context: CoroutineContext) : EventHandler {
    private var released = false

    override suspend fun invoke(value: Any?): Any? {
        // Once released, any emission fails with IllegalStateException instead of reaching the
        // collector.
        check(!released) { "Flow collector used after its block ended" }
        return collector.invoke(value)
    }

    fun release() {
        released = true
    }
}

/** Runs this Operation as a suspend block on x. */
suspend fun Operation.execute(x: Any?): Any? = suspendCoroutineUninterceptedOrReturn { invoke(x, it) }
