/*
 * Renders the main screen body as the content of an animated visibility block: a column holding an
 * optional toolbar above the main screen content. Each user event is wrapped in a small listener
 * object that forwards it to either the view model or the feature channel, and the view state is
 * read again on each invocation.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import channel.FeatureChannel
import com.dorderio.multiplatform.feature.core.comp.Toolbar
import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.use_ai
import norbetix.NorbeTixViewModel
import norbetix.NorbeTixViewState

/**
 * The automationFlow flag hides the toolbar and is also passed on to the content, so both parts
 * act in the same mode.
 */
private class NorbeTixMainScreenAnimatedContent(
    private val automationFlow: Boolean,
    private val viewModel: NorbeTixViewModel,
    private val featureChannel: FeatureChannel,
    private val viewState: State<NorbeTixViewState>,
) : Function3<AnimatedVisibilityScope, Composer?, Int, Unit> {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer?, changed: Int) {
        Column(modifier = Modifier.padding(bottom = 16.dp)) {
            // The toolbar is hidden when the screen runs inside the automation flow
            if (!automationFlow)
                Box(modifier = Modifier.height(56.dp).padding(start = 16.dp).fillMaxWidth()) {
                    Toolbar(Res.string.use_ai, NorbeTixMainScreenCloseMainClick(viewModel), composer)
                }
            // Because viewState.value is read during composition, a new state value recomposes
            // this content. Style text, name, prompt, art style and include changes go to the view
            // model, while logo uploads and color picks go to the feature channel.
            NorbeTixMainScreenContent(
                automationFlow,
                viewState.value,
                viewModel,
                NorbeTixMainScreenStyleTextChanged(viewModel),
                NorbeTixMainScreenNameChanged(viewModel),
                NorbeTixMainScreenPromptChanged(viewModel),
                NorbeTixMainScreenArtStyleSelected(viewModel),
                NorbeTixMainScreenUploadLogoClicked(featureChannel),
                NorbeTixMainScreenColorPicked(featureChannel),
                NorbeTixMainScreenIncludeToggled(viewModel),
                composer,
                807104000
            )
        }
    }
}
