package unnamed

import kotlin.coroutines.coroutineContext

class SuspendWrapper(@JvmField val kind: Int, @JvmField val block: Any) : SuspendInvoker {
    override suspend fun invokeSuspend(collector: EventHandler) {
        // Kind 0 runs block as a SuspendInvoker through a MultiStepCollector; any other kind runs
        // it as an Operation inside a CollectorScope.
        when (kind) {
            0 -> {
                (block as SuspendInvoker).invokeSuspend(MultiStepCollector(0, collector))
            }
            else -> {
                val scope = CollectorScope(collector, coroutineContext)
                try {
                    (block as Operation).execute(scope)
                } finally {
                    // The scope is released whether the block completes or fails
                    scope.release()
                }
            }
        }
    }
}
