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
    val defaultValue: Any?
    suspend fun read(input: InputStream): Any?
    suspend fun write(value: Any?, out: OutputStream)
}
typealias b41 = ValueWriter
typealias p70 = () -> File
typealias sn = CoroutineScope
typealias eo = CoroutineContext
typealias e80 = suspend (Any?) -> Any?

/** The corruption handler given to a store. */
interface iz

/** Data that could not be read (CorruptionException). */
open class qo(message: String?) : IOException(message)

/** A store's file with its serializer; closed is set once the scope may no longer write. */
open class FileAccessScope(@JvmField val file: File, @JvmField val writer: ValueWriter) {
    @JvmField val closed = AtomicBoolean(false)

    suspend fun read(): Any? = if (!file.exists()) writer.defaultValue else FileInputStream(file).use { writer.read(it) }
}

/** Counts a store's writes: b() is the version of its data. Kind 0 serves one process, 1 several; this app is one process, so both count here. */
class gs(@JvmField val kind: Int, @JvmField val scope: sn?) {
    private val version = AtomicInteger()

    fun b(): Int = version.get()

    fun next(): Int = version.incrementAndGet()
}

object e20 {
    @JvmField val d = gs(0, null)
}

/** FileStorage: the serializer, the version counter and the file of a store. */
class f20(@JvmField val serializer: b41, @JvmField val coordinator: gs, @JvmField val produceFile: p70)

/** A store's data as read: the value (b) and its hash code when read (c). */
class cr(@JvmField val b: Any?, @JvmField val c: Int)

/** What a store holds in memory: not read yet, being read, read, or failed. */
sealed class StoreState
object Idle : StoreState()
object Pending : StoreState()
class SuccessResult(@JvmField val item: Any?) : StoreState()
class FailureResult(@JvmField val error: Throwable) : StoreState()

class StoreStateHolder {
    @Volatile @JvmField var state: StoreState = Idle

    fun currentState(): StoreState = state
}

typealias StoreController = js

/** DataStoreImpl: one value kept in a file, its version, and its in-memory state. */
class js(@JvmField val storage: f20, @JvmField val initTasks: List<*>, @JvmField val corruptionHandler: iz, @JvmField val scope: sn) {
    @JvmField val stateHolder = StoreStateHolder()
    private val initialized = AtomicBoolean(false)

    /** Reads the data from the file; the init tasks run once, before the first read. */
    suspend fun j(): Any? {
        if (initialized.compareAndSet(false, true)) for (task in initTasks) (task as e80)(this)
        return FileAccessScope(storage.produceFile(), storage.serializer).read()
    }

    fun h(): gs = storage.coordinator

    /** Writes newData to the file and returns its new version; with updateCache it becomes the state too. */
    suspend fun k(newData: Any?, updateCache: Boolean): Any {
        FileWriteFlow(storage.produceFile(), storage.serializer).writeTo(newData)
        if (updateCache) stateHolder.state = SuccessResult(newData)
        return h().next()
    }

    suspend fun reload(requireLock: Boolean) {
        g(this, requireLock)
    }

    /** A collector of the data is done: the next one reads the file again. */
    fun handleCompletion() {
        stateHolder.state = Idle
    }

    companion object {
        /** Reads the data into the state and returns it with its hash; one process needs no file lock, whatever requireLock says. */
        @JvmStatic
        suspend fun g(store: js, requireLock: Boolean): Any {
            store.stateHolder.state = Pending
            try {
                val data = store.j()
                store.stateHolder.state = SuccessResult(data)
                return cr(data, data?.hashCode() ?: 0)
            } catch (e: Throwable) {
                store.stateHolder.state = FailureResult(e)
                throw e
            }
        }
    }
}

/** The store's suspend blocks: kind 3 runs the migrations in first on its argument, kind 4 runs transform first on the data of second (a cr). */
class oh(private val first: Any?, private val second: Any?, completion: Any?, private val kind: Int) : suspend (Any?) -> Any? {
    constructor(first: Any?, completion: Any?, kind: Int) : this(first, null, completion, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(arg: Any?): Any? {
        if (kind == 3) {
            for (migration in first as List<*>) (migration as e80)(arg)
            return Unit
        }
        return (first as e80)((second as cr).b)
    }
}

/** Ref.ObjectRef. */
class sy0 {
    @JvmField var b: Any? = null
}

/** Ref.IntRef. */
class qy0 {
    @JvmField var b: Int = 0
}

/** Failure reports: e logs a missing value, k fails a broken state. */
object g2 {
    @JvmStatic fun e(message: String) {
        Log.w("FirebaseCrashlytics", message)
    }

    @JvmStatic fun k(message: String): Nothing = throw IllegalStateException(message)
}

/** A block that collects into an EventHandler. */
interface SuspendInvoker {
    suspend fun invokeSuspend(collector: EventHandler)
}
typealias SuspendBlock = SuspendInvoker

/** SafeCollector: hands values to collector while its block runs, and refuses them once released. */
class CollectorScope(private val collector: EventHandler, @JvmField val context: CoroutineContext) : EventHandler {
    private var released = false

    override suspend fun invoke(value: Any?): Any? {
        check(!released) { "Flow collector used after its block ended" }
        return collector.invoke(value)
    }

    fun release() {
        released = true
    }
}

/** Runs this Operation as a suspend block on x. */
suspend fun Operation.execute(x: Any?): Any? = suspendCoroutineUninterceptedOrReturn { invoke(x, it) }

typealias UnknownEventException = NoWhenBranchMatchedException
