package com.dorderio.multiplatform.feature.core

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * What a shared screen and its hosting app screen tell each other. The host sends the answers to the
 * features it ran with [sendResult]; the screen's view model reports its state changes, a cancel,
 * its close and the result to insert, which the host watches.
 */
class FeatureChannel(val userId: String? = null) {

    enum class Feature { UPLOAD_LOGO, COLOR_PICKER, NAVIGATION_BAR_BUTTON, GENERATE_IMAGE, INSERT }

    /** A generated image handed to the host, or the error that stopped it. */
    data class Result(val url: String?, val thumbUrl: String?, val error: String?)

    private val results = MutableSharedFlow<Pair<Feature, String?>>(extraBufferCapacity = 16)

    /** The host's answers: the feature and its payload, null when the user cancelled it. */
    val featureResultChannel: SharedFlow<Pair<Feature, String?>> = results.asSharedFlow()

    private val refreshCount = MutableStateFlow(0)
    val refreshes: StateFlow<Int> = refreshCount.asStateFlow()

    private val cancelled = MutableStateFlow(false)
    val isCancelled: StateFlow<Boolean> = cancelled.asStateFlow()

    private val closed = MutableStateFlow(false)
    val isClosed: StateFlow<Boolean> = closed.asStateFlow()

    private val resultState = MutableStateFlow<Result?>(null)
    val result: StateFlow<Result?> = resultState.asStateFlow()

    fun sendResult(feature: Feature, payload: String?): Boolean = results.tryEmit(feature to payload)

    /** The screen's state changed; the host reads it again (its navigation bar button among others). */
    fun refresh() {
        refreshCount.update { it + 1 }
    }

    fun cancel() {
        cancelled.value = true
    }

    fun close() {
        closed.value = true
    }

    fun setResult(url: String?, thumbUrl: String?, error: String?) {
        resultState.value = if (url == null && thumbUrl == null && error == null) null else Result(url, thumbUrl, error)
    }
}
