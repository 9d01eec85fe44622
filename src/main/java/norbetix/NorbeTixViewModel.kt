/*
 * Holds the state of a logo generation form in one MutableStateFlow and exposes it read-only as
 * state. Each setter replaces the state with a copy that changes only the fields it names. Changes
 * to generation or visibility also call refresh on the channel, and onCancel forwards a cancel to
 * it. Once onCleared has run, the channel is null, so every later channel call does nothing.
 */
package norbetix

import androidx.compose.ui.graphics.Color
import com.dorderio.multiplatform.feature.core.model.ArtStyle
import com.dorderio.multiplatform.feature.core.BaseViewModel
import com.dorderio.multiplatform.feature.core.FeatureChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import logo.generation.model.LogoGenerationRequest

class NorbeTixViewModel(channel: FeatureChannel) : BaseViewModel() {
    private var channel: FeatureChannel? = channel // Set to null in onCleared to release the reference

    private val mutableState = MutableStateFlow(NorbeTixViewState())

    val state: StateFlow<NorbeTixViewState>
        get() = mutableState

    fun setName(input: String) {
        mutableState.value = mutableState.value.copy(name = input)
    }

    private fun isLengthValid(input: String): Boolean {
        // Reads maxLength from the current state, so an empty prompt is invalid; with a maxLength
        // of 100, 100 characters pass and 101 fail.
        return input.length in 1..mutableState.value.maxLength
    }
    fun setPrompt(input: String) {
        // The validity flag is recomputed on every prompt change, so it always matches the stored
        // prompt.
        mutableState.value = mutableState.value.copy(prompt = input, isPromptValid = isLengthValid(input))
    }

    fun setArtStyle(artStyle: ArtStyle? = null) {
        mutableState.value = mutableState.value.copy(artStyle = artStyle)
    }

    fun onGenerateClicked() {
        mutableState.value = mutableState.value.copy(isGenerating = true)
        // The state is marked as generating before the channel is asked to refresh.
        channel?.refresh()
    }

    fun onCancel() {
        channel?.cancel()
    }

    override fun onCleared() {
        channel = null
    }

    /**
     * Returns null whenever the form is closed, even if a url was stored with setUrls.
     */
    val url: String?
        get() = if (isOpen) state.value.url else null

    val thumbUrl: String?
        get() = if (isOpen) state.value.thumbUrl else null

    fun setUrls(url: String?, thumbUrl: String?) {
        // update retries the copy against the latest value, so a concurrent change to other fields
        // is not overwritten.
        mutableState.update { state ->
            state.copy(
                url = url,
                thumbUrl = thumbUrl,
            )
        }
    }

    val isGenerating: Boolean
        get() = state.value.isGenerating

    fun setInclude(include: Boolean) {
        mutableState.update { state ->
            state.copy(
                isIncluded = include,
            )
        }
    }

    fun resetState() {
        mutableState.update { state ->
            state.copy(
                isGenerating = false,
            )
        }
        channel?.refresh()
        // After refreshing, the channel's result is cleared with all three values set to null.
        channel?.setResult(null, null, null)
    }

    fun clearInput() {
        // The color, the request, isOpen and maxLength keep their values.
        mutableState.update { state ->
            state.copy(
                prompt = "",
                name = "",
                artStyle = null,
                styleDescription = null,
                styleText = "",
                isGenerating = false,
                url = null,
                thumbUrl = null,
                isIncluded = false
            )
        }
    }

    /**
     * Null clears the color; otherwise the Long is read as ARGB, so 0xFFFF0000 gives opaque red.
     */
    fun setColor(newColor: Long?) {
        mutableState.update { currentState ->
            currentState.copy(color = newColor?.let { Color(it) })
        }
    }

    /**
     * Keeps the logo request built from the form's latest values; the host sends it when the logo is
     * generated. The request has no field for elements.
     */
    fun addTextLatest(description: String, style: String, colors: String?, elements: String?, industry: String, companyName: String) {
        // includeCompanyName is copied from isIncluded at call time, so setInclude must come first
        // to take effect.
        mutableState.update { state ->
            state.copy(
                request = LogoGenerationRequest(
                    colour = colors,
                    companyName = companyName,
                    includeCompanyName = state.isIncluded,
                    industryName = industry,
                    prompt = description,
                    style = style,
                )
            )
        }
    }

    fun setStyleText(input: String) {
        mutableState.value = mutableState.value.copy(styleText = input)
    }

    val isOpen: Boolean
        get() = state.value.isOpen

    fun setOpen(open: Boolean) {
        mutableState.value = mutableState.value.copy(isOpen = open)
        // Refresh follows each open change.
        channel?.refresh()
    }

    // Resets the state when generating while not open; returns whether it did.
    fun tryConsumeOpen(): Boolean =
        if (!isOpen && isGenerating) {
            resetState()
            true
        } else {
            false
        }
}
