package mvvm.flow

import kotlinx.coroutines.flow.SharedFlow

/**
 * Wraps this flow in a [SharedFlowAdapter].
 */
fun <T> SharedFlow<T>.toSharedFlowAdapter() = SharedFlowAdapter(this)
