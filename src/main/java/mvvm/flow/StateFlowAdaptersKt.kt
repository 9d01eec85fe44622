package mvvm.flow

import kotlinx.coroutines.flow.k_2

/**
 * Wraps this flow in a [StateFlowAdapter].
 */
fun <T> k_2<T>.toStateFlowAdapter() = StateFlowAdapter(this)
