package mvvm.flow

import kotlinx.coroutines.flow.e_2

/**
 * Wraps this flow in a [FlowAdapter].
 */
fun <T> e_2<T>.toFlowAdapter() = FlowAdapter(this)
