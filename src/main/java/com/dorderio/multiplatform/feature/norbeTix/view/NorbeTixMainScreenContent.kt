/*
 * Shows either a form or an image generation screen, picked by the showGeneration flag in the view
 * state, and fades between them. Both blocks read the same state with opposite conditions, so
 * outside a transition only one screen is visible. The generation screen is fed from that state
 * and gets the caller's channels and button text.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import channel.FeatureChannel
import com.dorderio.multiplatform.data.core.util.ColorFormatter
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.view.ImageAiGenerationScreen
import norbetix.NorbeTixViewModel
import norbetix.NorbeTixViewState

@Composable
fun NorbeTixMainScreenContent(
    viewState: State<NorbeTixViewState>,
    automationFlow: Boolean,
    viewModel: NorbeTixViewModel,
    featureChannel: FeatureChannel,
    insertButtonText: String,
    baseChannel: BaseChannel?
) {
    // The form shows only while showGeneration is false. When the flag flips, this block fades out
    // as the block below fades in.
    AnimatedVisibility(!viewState.value.showGeneration, enter = fadeIn(), exit = fadeOut()) {
        NorbeTixFormContent(
            automationFlow = automationFlow,
            viewModel = viewModel,
            featureChannel = featureChannel,
            viewState = viewState,
        )
    }

    AnimatedVisibility(viewState.value.showGeneration, enter = fadeIn(), exit = fadeOut()) {
        // The background color is formatted only when set. createdWithPrompt is true only if the
        // prompt is enabled and non-empty, so an enabled but empty prompt gives false.
        ImageAiGenerationScreen(
            automationEnabled = automationFlow,
            isNorbeTix = true,
            insertButtonText = insertButtonText,
            amountOfImages = viewState.value.name,
            textColor = viewState.value.style?.id,
            backgroundColor = viewState.value.backgroundColor?.let { ColorFormatter.format(it) },
            prompt = viewState.value.prompt,
            files = viewState.value.files,
            createdWithPrompt = viewState.value.promptEnabled && viewState.value.prompt.isNotEmpty(),
            featureChannel = featureChannel,
            baseChannel = baseChannel,
        ) {
            // This trailing lambda is the close callback. The screen hides again only once
            // showGeneration in the state turns false.
            viewModel.onCloseGenerationClick()
        }
    }
}
