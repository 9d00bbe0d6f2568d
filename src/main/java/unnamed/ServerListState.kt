package unnamed

/**
 * What the servers screen last changed: the selected row and when (ms); (0, 0) after the list is
 * rebuilt. Each new value makes the screen refresh the per-server nick button.
 */
data class ServerListState(val selectedPosition: Long, val changedAt: Long)
