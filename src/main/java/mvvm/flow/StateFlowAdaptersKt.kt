package mvvm.flow

import kotlinx.coroutines.flow.StateFlow

/**
 * Wraps this flow in a [StateFlowAdapter].
 */
fun <T> StateFlow<T>.toStateFlowAdapter() = StateFlowAdapter(this)
