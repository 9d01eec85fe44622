package mvvm.flow

import kotlinx.coroutines.flow.Flow

/**
 * Wraps this flow in a [FlowAdapter].
 */
fun <T> Flow<T>.toFlowAdapter() = FlowAdapter(this)
