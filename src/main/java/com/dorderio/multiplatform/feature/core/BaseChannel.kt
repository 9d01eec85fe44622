package com.dorderio.multiplatform.feature.core

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The shared screens' requests to the hosting app: run a feature the app owns (pick a colour, upload
 * a logo, generate, insert) and answer on the screen's [FeatureChannel].
 */
open class BaseChannel {

    data class Request(
        val feature: FeatureChannel.Feature,
        val automationFlow: Boolean,
        val payload: String,
        val userId: String?,
        val insertButtonText: String?,
    )

    private val pending = MutableSharedFlow<Request>(replay = 1, extraBufferCapacity = 16)

    /** The requests, the latest one replayed to a host that starts collecting late. */
    val requests: SharedFlow<Request> = pending.asSharedFlow()

    open fun invokeFeature(
        feature: FeatureChannel.Feature,
        automationFlow: Boolean,
        payload: String,
        userId: String?,
        insertButtonText: String? = null,
    ) {
        pending.tryEmit(Request(feature, automationFlow, payload, userId, insertButtonText))
    }
}
