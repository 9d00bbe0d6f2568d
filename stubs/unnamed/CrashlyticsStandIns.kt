// Stand-ins for the Firebase Crashlytics / Sessions / components internals that CrashlyticsUtils implements and builds.
package unnamed

import java.io.File
import java.io.IOException
import java.util.concurrent.Executor

/** A report sink: record a source, or tell whether it is taken. */
interface ReportSink { fun record(source: ReportSource, flag: Boolean); fun isTaken(source: ReportSource): Boolean }
/** FileLogStore: delete, read as text, read as bytes, append. */
interface FileLogStore { fun deleteLogFile(); fun getLogAsString(): String?; fun getLogAsBytes(): ByteArray?; fun writeToLog(name: String, value: Long) }
/** A provider of one value. */
interface ValueProvider { fun get(): Any }
/** A keyed value sink. */
interface IndexedValueSink { fun put(index: Int, value: Any?) }
/** A byte-range copier. */
interface ByteRangeCopier { fun copyRange(offset: Int, bytes: ByteArray, length: Int): ByteArray }
/** StackTraceTrimmingStrategy. */
interface StackTraceTrimmingStrategy { fun getTrimmedStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> }
/** ComponentFactory: builds a component from the container. */
interface ComponentFactory { fun create(container: ComponentContainer): Any }
/** Closes the log file. */
interface LogFileCloser { fun closeLogFile() }
/** Ends the session's log. */
interface SessionLogCloser { fun endSessionLog() }

/** A report source. */
interface ReportSource

/** The one shared empty value. */
class EmptyValue private constructor() { companion object { @JvmField val INSTANCE = EmptyValue() } }

/** ComponentContainer: the component registered under a qualified type. */
interface ComponentContainer { fun get(type: Qualified): Any? }
/** Qualified: a type with its qualifier annotation. */
data class Qualified(val qualifier: Class<*>, val type: Class<*>)
/** The @Background executor qualifier. */
annotation class Background
/** An executor that runs its tasks on the wrapped executor. */
class WrappedExecutor(executor: Executor) : Executor by executor
/** An executor entry of a component list. */
class ExecutorEntry(@JvmField val executor: Executor)

/** ProcessDetails. */
abstract class ProcessDetails
/** ProcessDetails values: name, pid, importance, whether it is the app's own process. */
class ProcessDetailsImpl(@JvmField val processName: String, @JvmField val pid: Int, @JvmField val importance: Int, @JvmField val isDefaultProcess: Boolean) : ProcessDetails()
/** ProcessDetails builder; setBits holds the bits of the values set. */
class ProcessDetailsBuilder {
    @JvmField var processName: String? = null
    @JvmField var pid: Int = 0
    @JvmField var importance: Int = 0
    @JvmField var isDefaultProcess: Boolean = false
    @JvmField var setBits: Byte = 0
    /**
     * Ignores setBits and fails with a NullPointerException when processName is unset, where the
     * generated Firebase builder throws IllegalStateException naming the missing properties.
     */
    fun build(): ProcessDetails = ProcessDetailsImpl(processName!!, pid, importance, isDefaultProcess)
}

/** Component: its name, its parts and its factory. */
class Component(@JvmField val name: String?, @JvmField val providedInterfaces: Any?, @JvmField val dependencies: Any?, @JvmField val instantiation: Any?, @JvmField val type: Any?, @JvmField val factory: Any?, @JvmField val publishedEvents: Any?)
/** A component factory that builds the named component through its own factory. */
class NamedComponentFactory(@JvmField val name: String, @JvmField val kind: Int, @JvmField val component: Component) : ComponentFactory {
    override fun create(container: ComponentContainer): Any = (component.factory as ComponentFactory).create(container)
}

/** Fails with the message and the file. */
object FileErrors { @JvmStatic fun fail(file: File, message: String): Nothing = throw IOException(message + file) }
