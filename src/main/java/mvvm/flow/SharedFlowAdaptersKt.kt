package mvvm.flow

import kotlinx.coroutines.flow.v_2

/**
 * Wraps this flow in a [SharedFlowAdapter].
 */
fun <T> v_2<T>.toSharedFlowAdapter() = SharedFlowAdapter(this)
