/*
 * Adapts a flow's collector to an EventHandler so that a FileDownloadTask can report through it.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** The body of DownloadSpeedMeter's download flow: runs one FileDownloadTask, its events go to the flow's collector. */
class DownloadFlowBlock(
    private val meter: DownloadSpeedMeter,
    private val fileName: String,
    private val startOffset: Long,
    private val resume: Boolean,
    private val directory: String,
    completion: Continuation<*>?
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val handler = object : EventHandler {
            // Each value the task reports is emitted to the flow's collector, suspending until it
            // is taken. The Unit return only meets the handler's signature.
            override suspend fun invoke(value: Any?): Any? {
                collector.emit(value)
                return Unit
            }
        }
        // The task runs with the handler as its receiver, so the flow completes only when the task
        // returns.
        with(FileDownloadTask(meter, fileName, startOffset, resume, directory)) { handler.run() }
    }
}
