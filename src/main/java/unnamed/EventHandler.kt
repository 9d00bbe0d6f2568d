/*
 * Sends every emitted value to invoke and drops its result, so an implementer only writes invoke.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** A collector of download events: emit hands each event to invoke. */
interface EventHandler : FlowCollector<Any?> {
    suspend operator fun invoke(value: Any?): Any?

    override suspend fun emit(value: Any?) {
        invoke(value)
    }
}
