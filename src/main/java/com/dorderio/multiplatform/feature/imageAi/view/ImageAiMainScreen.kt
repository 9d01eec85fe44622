/*
 * Builds the image AI screen, which shows a prompt form or, once submitted, a generation screen,
 * depending on the isSubmitted flag in ImageAiMainViewModel's state. ImageAiMainScreen gets the
 * view model, collects its state and passes the values down. ImageAiMainScreenContent maps that
 * state onto AiImageView, which lays out the text field, the ratio and style pickers and the
 * generate button. Each edit goes back up as a callback to a view model setter, and the form shows
 * only what the state holds. Submitting calls markSubmitted only while isValid holds, and the
 * generation screen then reads the prompt, ratio and style from that same state.
 */
package com.dorderio.multiplatform.feature.imageAi.view

import zalrito.AiStyles
import zalrito.AspectRatio
import zalrito.AspectRatios
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.component.AspectRatioPicker
import com.dorderio.multiplatform.feature.core.component.CustomRoundedButton
import com.dorderio.multiplatform.feature.core.component.InputFieldWithTitle
import com.dorderio.multiplatform.feature.core.component.StylePicker
import com.dorderio.multiplatform.feature.core.comp.Toolbar
import com.dorderio.multiplatform.feature.core.model.ArtStyle
import com.dorderio.multiplatform.feature.core.theme.DorderioColorScheme
import com.dorderio.multiplatform.feature.core.theme.DorderioTheme
import com.dorderio.multiplatform.feature.imageAi.vm.ImageAiMainUiState
import com.dorderio.multiplatform.feature.imageAi.vm.ImageAiMainViewModel
import com.dorderio.multiplatform.feature.core.view.ImageAiGenerationScreen
import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.describe_how_you_imagine_your_image_to_be
import dorderio.multiplatform.generated.resources.enter_description
import dorderio.multiplatform.generated.resources.generate
import dorderio.multiplatform.generated.resources.imageAiTitle
import dev.icerock.moko.mvvm.compose.getViewModel
import dev.icerock.moko.mvvm.compose.viewModelFactory
import org.jetbrains.compose.resources.stringResource

@Composable
fun ImageAiMainScreen(
    colorScheme: DorderioColorScheme,
    featureChannel: FeatureChannel,
    baseChannel: BaseChannel,
    insertButtonText :String?
) :ImageAiMainViewModel {
    // The fixed key lets later recompositions get the same instance, so the state survives them,
    // and the featureChannel it holds is the one passed when the instance was created.
    val vm = getViewModel(
        key = "imageai-main-screen",
        factory = viewModelFactory { ImageAiMainViewModel(featureChannel) }
    )
    // Each state emitted by vm.state recomposes the screen, and everything below reads from this
    // snapshot.
    val viewState by vm.state.collectAsState()

    DorderioTheme (colorScheme) {
        Surface (modifier = Modifier.fillMaxSize()) {
            // This block and the one below use opposite conditions on isSubmitted. During the
            // fade both can be on screen for a moment, but only one stays once the animation ends.
            AnimatedVisibility(
                visible = !viewState.isSubmitted,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Column {
                    // This strip has a fixed height of 56dp and 16dp start padding, and closing
                    // goes straight to vm.closeChannel whatever the form holds.
                    Box(modifier = Modifier.height(56.dp).padding(start = 16.dp).fillMaxWidth()) {
                        Toolbar(title =  Res.string.imageAiTitle ,  onClose = vm::closeChannel)
                    }
                    // generation only starts while the current input allows submitting
                    ImageAiMainScreenContent(viewState = viewState, onInputChange = {vm.setInput(it)}, onRatioChange = {vm.setAspectRatio(it)}, onArtStyleChange = { vm.setArtStyle(it) }, onClickGenerate = { if (viewState.isValid) vm.markSubmitted() })
                }
            }

            AnimatedVisibility(
                visible = viewState.isSubmitted,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The generation screen takes its prompt, ratio and style from the state as it
                // stands when isSubmitted is true. A null art style sends a null id.
                ImageAiGenerationScreen(false, false, input = viewState.input , aspectRatio = viewState.aspectRatio , artStyleId = viewState.artStyle?.id, featureChannel= featureChannel, baseChannel = baseChannel, insertButtonText = insertButtonText){
                    // In this file, this callback is the generation screen's only way back into
                    // the view model. The form shows again only if clearState leaves isSubmitted
                    // false.
                    vm.clearState()
                }
            }
        }
    }

    // Returning the view model lets the caller reach the same instance the screen renders from.
    return vm
}

/**
 * Maps state to AiImageView with no logic of its own. isValid sets whether the button is enabled,
 * and onClickGenerate goes both to the button and to the text field's submit, so both paths pass
 * the caller's isValid check.
 */
@Composable
fun ImageAiMainScreenContent(viewState : ImageAiMainUiState, onInputChange : (String)-> Unit  , onRatioChange : (AspectRatio) -> Unit , onArtStyleChange : (ArtStyle?) -> Unit ,  onClickGenerate : () -> Unit){
    AiImageView(
        modifier = Modifier.fillMaxSize(),
        input = viewState.input,
        symbolLimit = viewState.maxLength,
        aspectRatio = viewState.aspectRatio,
        artStyle = viewState.artStyle,
        isSubmitEnabled = viewState.isValid,
        onInputChange = onInputChange,
        onRatioChange = onRatioChange,
        onArtStyleChange = onArtStyleChange,
        onSubmit = onClickGenerate
    )
}

/**
 * This view holds no state. It shows only the values it is given and reports each change through a
 * callback, so an edit appears only after the caller feeds the new value back.
 */
@Composable
fun AiImageView(
    modifier: Modifier = Modifier,
    input: String,
    symbolLimit: Int,
    aspectRatio: AspectRatio,
    artStyle: ArtStyle?,
    isSubmitEnabled: Boolean,
    onInputChange: (String) -> Unit,
    onRatioChange: (AspectRatio) -> Unit,
    onArtStyleChange: (ArtStyle?) -> Unit,
    onSubmit: () -> Unit

) {
    // The column fills the screen through the caller's modifier, which the weighted spacer below
    // relies on.
    Column (modifier = modifier.padding(vertical = 12.dp) ) {
        // The arguments after onSubmit are positional and follow InputFieldWithTitle's parameter
        // order. The limit shown comes from the state's maxLength.
        InputFieldWithTitle(
            input = input,
            height = 120.dp,
            titleRes = Res.string.enter_description,
            hintRes = Res.string.describe_how_you_imagine_your_image_to_be,
            symbolLimit = symbolLimit,
            showLimit = true,
            onInputChange = onInputChange,
            onSubmit = onSubmit,
            ImeAction.Done,
            false,
            false,
        )

        // The ratio options come from the fixed list AspectRatios.all.
        AspectRatioPicker(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            aspectRatios = AspectRatios.all,
            selectedRatio = aspectRatio,
            onRatioSelected = onRatioChange
        )

        // artStyle may be null, and the callback's type lets the picker report null back.
        StylePicker(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            artStyles = AiStyles.all,
            selectedStyle = artStyle,
            onStyleSelected = onArtStyleChange
        )

        // This weighted spacer takes all the height left over in the column, which pushes the
        // button to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // The button is disabled while the state is invalid, and the click handler still checks
        // isValid again.
        CustomRoundedButton(
            label = stringResource(Res.string.generate),
            enabled = isSubmitEnabled,
            modifier = Modifier.padding(top = 16.dp).padding(horizontal = 16.dp).fillMaxWidth(),
            onClick = onSubmit
        )
    }
}
