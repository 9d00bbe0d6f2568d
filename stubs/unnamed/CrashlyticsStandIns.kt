// Stand-ins for the Firebase Crashlytics / Sessions / components internals that CrashlyticsUtils implements and builds.
package unnamed

import java.io.File
import java.io.IOException
import java.util.concurrent.Executor

/** A report sink: record a source (a), or tell whether it is taken (n). */
interface xn { fun a(source: am0, flag: Boolean); fun n(source: am0): Boolean }
/** The log store: delete (b), read as text (c), read as bytes (e), append (j). */
interface co { fun b(); fun c(): String?; fun e(): ByteArray?; fun j(name: String, value: Long) }
/** A provider of one value. */
interface fl { fun get(): Any }
/** A keyed value sink. */
interface sm0 { fun i(index: Int, value: Any?) }
/** A byte-range copier. */
interface uf { fun f(offset: Int, bytes: ByteArray, length: Int): ByteArray }
/** StackTraceTrimmingStrategy. */
interface l10 { fun k(elements: Array<StackTraceElement>): Array<StackTraceElement> }
/** ComponentFactory: builds a component from the container. */
interface hv0 { fun m(container: v5): Any }
/** Closes the log file. */
interface b91 { fun g() }
/** Ends the session's log. */
interface oq { fun h() }

/** A report source. */
interface am0

/** The one shared empty value. */
class oi1 private constructor() { companion object { @JvmField val a = oi1() } }

/** ComponentContainer: the component registered under a qualified type. */
interface v5 { fun g(type: aw0): Any? }
/** Qualified: a type with its qualifier annotation. */
data class aw0(val qualifier: Class<*>, val type: Class<*>)
/** The @Background executor qualifier. */
annotation class di0
/** An executor that runs its tasks on the wrapped executor. */
class b10(executor: Executor) : Executor by executor
/** An executor entry of a component list. */
class ts(@JvmField val executor: Executor)

/** ProcessDetails. */
abstract class tp
/** ProcessDetails values: name, pid, importance, whether it is the app's own process. */
class ec(@JvmField val a: String, @JvmField val b: Int, @JvmField val c: Int, @JvmField val d: Boolean) : tp()
/** ProcessDetails builder; e holds the bits of the values set. */
class dc {
    @JvmField var a: String? = null
    @JvmField var b: Int = 0
    @JvmField var c: Int = 0
    @JvmField var d: Boolean = false
    @JvmField var e: Byte = 0
    fun a(): tp = ec(a!!, b, c, d)
}

/** Component: name (a), its parts (b..e, g) and its factory (f). */
class sk(@JvmField val a: String?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?, @JvmField val e: Any?, @JvmField val f: Any?, @JvmField val g: Any?)
/** A component factory that builds the named component through its own factory. */
class gl(@JvmField val name: String, @JvmField val kind: Int, @JvmField val component: sk) : hv0 {
    override fun m(container: v5): Any = (component.f as hv0).m(container)
}

/** Fails with the message and the file. */
object ay { @JvmStatic fun o(file: File, message: String): Nothing = throw IOException(message + file) }
