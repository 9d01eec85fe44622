/*
 * Keeps form state (input text, validity, aspect ratio, art style, error and a submitted flag) in
 * a MutableStateFlow, exposed read-only as state, and each setter swaps in a copy; markSubmitted
 * sets the flag and resetIfPending or clearState clears it.
 */
package com.dorderio.multiplatform.feature.imageAi.vm

import zalrito.AspectRatio
import zalrito.AspectRatios
import com.dorderio.multiplatform.feature.core.BaseViewModel
import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.model.ArtStyle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ImageAiMainViewModel(channel: FeatureChannel) : BaseViewModel() {

    // Released in onCleared
    private var _channel: FeatureChannel? = channel

    private val _state = MutableStateFlow(ImageAiMainUiState())

    val state: StateFlow<ImageAiMainUiState>
        get() = _state

    /**
     * Returns true only when a submission was pending and its flag has now been cleared; otherwise
     * the state is left unchanged.
     */
    fun resetIfPending(): Boolean =
        if (_state.value.isSubmitted)
            clearState().let { true }
        else
            false

    // Input must be non-empty and no longer than the allowed maximum
    private fun isValidInput(input: String): Boolean =
        input.length in 1.._state.value.maxLength

    /**
     * The text is stored even when invalid: with maxLength 3, "abcd" is kept but isValid becomes
     * false.
     */
    fun setInput(input: String) {
        _state.value = _state.value.copy(
            input = input,
            isValid = isValidInput(input)
        )
    }

    fun markSubmitted() {
        _state.value = _state.value.copy(isSubmitted = true)
    }

    fun clearState() {
        _state.update {
            it.copy(isSubmitted = false)
        }
    }

    /**
     * Once onCleared has nulled the channel, this call does nothing.
     */
    fun closeChannel() {
        _channel?.close()
    }

    /**
     * AspectRatios.all must not be empty, or first() throws.
     */
    fun resetInput() {
        _state.update {
            it.copy(
                input = "",
                aspectRatio = AspectRatios.all.first(),
                artStyle = null,
                errorMessage = null,
                isValid = false,
                isSubmitted = false
            )
        }
    }

    fun setArtStyle(artStyle: ArtStyle? = null) {
        _state.value = _state.value.copy(artStyle = artStyle)
    }

    fun setAspectRatio(aspectRatio: AspectRatio) {
        _state.value = _state.value.copy(aspectRatio = aspectRatio)
    }

    override fun onCleared() {
        _channel = null
    }
}
