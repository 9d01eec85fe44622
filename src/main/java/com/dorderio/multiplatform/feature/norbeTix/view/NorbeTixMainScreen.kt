/*
 * Builds a form for requesting a logo and returns the NorbeTixViewModel that backs it.
 * NorbeTixMainScreen gets the view model, collects its state and creates callbacks that write each
 * edit back into it. It then hands everything to NorbeTixMainScreenContent, which shows either an
 * upload panel or the AI form. Picking a colour with no current colour, and uploading a logo, are
 * passed to baseChannel; their results come back on featureChannel.featureResultChannel and are
 * written into the view model. A second effect rebuilds the latest request in the view model
 * whenever a field it depends on changes, except in upload mode.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import coil3.compose.SubcomposeAsyncImage

import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.component.CustomRoundedButton
import com.dorderio.multiplatform.feature.core.component.CustomSwitchButton
import com.dorderio.multiplatform.feature.core.component.InputFieldWithTitle
import com.dorderio.multiplatform.feature.core.component.StylePicker
import com.dorderio.multiplatform.feature.core.component.unwrapColor
import com.dorderio.multiplatform.feature.core.model.ArtStyle
import com.dorderio.multiplatform.feature.core.theme.DorderioColorScheme
import com.dorderio.multiplatform.feature.core.theme.DorderioTheme
import com.dorderio.multiplatform.feature.core.theme.bold
import com.dorderio.multiplatform.feature.core.theme.toColorLong

import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.add_brand_industry
import dorderio.multiplatform.generated.resources.add_business_logo
import dorderio.multiplatform.generated.resources.add_company_name
import dorderio.multiplatform.generated.resources.add_your_primary_logo_color
import dorderio.multiplatform.generated.resources.company_name
import dorderio.multiplatform.generated.resources.describe_your_logo_to_get_better_results
import dorderio.multiplatform.generated.resources.generate
import dorderio.multiplatform.generated.resources.give_us_instructions_to_get_a_better_logo
import dorderio.multiplatform.generated.resources.industry_type
import dorderio.multiplatform.generated.resources.logo_color
import dorderio.multiplatform.generated.resources.upload
import dorderio.multiplatform.generated.resources.upload_a_logo_file
import dorderio.multiplatform.generated.resources.use_ai
import dorderio.multiplatform.generated.resources.ic_image_placeholder
import dorderio.multiplatform.generated.resources.ic_spark_small
import dorderio.multiplatform.generated.resources.ic_upload

import dev.icerock.moko.mvvm.compose.getViewModel
import dev.icerock.moko.mvvm.compose.viewModelFactory

import norbetix.NorbeTixViewModel
import norbetix.NorbeTixViewState
import com.dorderio.multiplatform.feature.core.model.ArtStyleOptions

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import unnamed.ColorOption

/**
 * automationFlow changes the whole screen: it shows the AI/upload switch, hides the industry field
 * and generate button, and takes the industry from the industry parameter. The returned view model
 * is the instance this screen drives, so the caller can act on the same state.
 */
@Composable
fun NorbeTixMainScreen(
    automationFlow: Boolean,
    colorScheme: DorderioColorScheme,
    featureChannel: FeatureChannel,
    baseChannel: BaseChannel,
    industry: String,
    insertButtonText: String?,
): NorbeTixViewModel {
    // The factory lambda gives the view model this screen's featureChannel, which is also the
    // channel whose results are collected below.
    val logoVM = getViewModel(
        "norbetix-main-screen",
        viewModelFactory { NorbeTixViewModel(featureChannel) }
    )
    // Reading viewState through the delegate ties composition to the state flow, so each new state
    // recomposes the screen and restarts the keyed effect below when its keys change.
    val viewState by logoVM.state.collectAsState()

    // This runs during composition, not in an effect, so the industry parameter is applied again
    // on every recomposition. In automation mode the industry field is not shown, so this
    // parameter is the only source of the industry.
    if(automationFlow){
        logoVM.setStyleText(industry)
    }
    // Everything below is drawn inside DorderioTheme with the given colorScheme.
    DorderioTheme(colorScheme) {
        Surface(
            Modifier.fillMaxSize(),
            content = {
                val onIndustryChange: (String) -> Unit = { text ->
                    logoVM.setStyleText(text)
                }

                val onCompanyNameChange: (String) -> Unit = { text ->
                    logoVM.setName(text)
                }

                val onDescriptionChange: (String) -> Unit = { text ->
                    logoVM.setPrompt(text)
                }

                val onArtStyleChange: (ArtStyle?) -> Unit = { artStyle ->
                    logoVM.setArtStyle(artStyle)
                }

                val setColorInProgress = remember { mutableStateOf(false) }

                val onUploadLogoClicked = {
                    baseChannel.invokeFeature(
                        FeatureChannel.Feature.UPLOAD_LOGO,
                        automationFlow,
                        "",
                        featureChannel.userId,
                        insertButtonText
                    )
                }

                val onColorPickerClicked: (currentColor: Color?) -> Unit = { currColor ->
                    if (currColor != null) {
                        // An existing colour opens the in-screen ColorPicker below, seeded with
                        // that colour. No external feature is called in this case.
                        setColorInProgress.value = true
                    } else {
                        // With no colour yet, the platform-side picker is used. Its answer comes
                        // back on featureResultChannel as a COLOR_PICKER result, which the
                        // collector below handles.
                        baseChannel.invokeFeature(
                            FeatureChannel.Feature.COLOR_PICKER,
                            automationFlow,
                            "",
                            featureChannel.userId
                        )
                    }
                }

                val onIncludeNameChecked: (Boolean) -> Unit = { isChecked ->
                    logoVM.setInclude(isChecked)
                }

                LaunchedEffect(key1 = Unit) {
                    // The effect is keyed on Unit, so one collector runs for the life of this
                    // composition. Each item is a feature paired with an optional string payload,
                    // and a null payload is ignored for every feature.
                    featureChannel.featureResultChannel.collect { pair ->
                        if(pair.first == FeatureChannel.Feature.NAVIGATION_BAR_BUTTON) return@collect
                        // The payload is named after colours, but for UPLOAD_LOGO it is used as an
                        // image URL.
                        pair.second?.let { colorHashString ->
                            when (pair.first) {
                                FeatureChannel.Feature.COLOR_PICKER -> {
                                    // The payload is parsed as a decimal ARGB Int. For example,
                                    // "-65536" is 0xFFFF0000, opaque red, and "-16776961" is
                                    // 0xFF0000FF, opaque blue. A payload that is not a number
                                    // makes toInt throw inside the collector.
                                    logoVM.setColor(Color(colorHashString.toInt()).toColorLong())
                                }

                                FeatureChannel.Feature.UPLOAD_LOGO -> {
                                    // The uploaded location becomes the main URL and the thumbnail
                                    // is cleared. setOpen(false) is the same call the mode switch
                                    // makes when it reports true.
                                    logoVM.setUrls(colorHashString, null)
                                    logoVM.setOpen(false)
                                }

                                else -> {}
                            }
                        }
                    }
                }

                LaunchedEffect(viewState.useUpload, viewState.artStyle, viewState.description, viewState.industry, viewState.companyName, viewState.color) {
                    // The effect runs on first composition and on every change of the fields the
                    // request is built from, so the kept request follows the form's latest values.
                    if (viewState.useUpload) return@LaunchedEffect
                    // Without a chosen art style no request is stored, so nothing is built until
                    // the user picks a style in StylePicker.
                    val artStyle = viewState.artStyle ?: return@LaunchedEffect

                    // A null colour stays null and is passed on as no colour.
                    val primaryColor = viewState.color?.unwrapColor()

                    // Elements are always sent as null. The other fields come straight from the
                    // current state, so an empty description or company name is passed as it is.
                    logoVM.addTextLatest(
                        description = viewState.description,
                        style = artStyle.id,
                        colors = primaryColor,
                        elements = null,
                        industry = viewState.industry,
                        companyName = viewState.companyName
                    )
                }

                if (setColorInProgress.value) {
                    // The picker is drawn only when a colour already exists, the only case in
                    // which the colour row sets the flag.
                    viewState.color?.let { currColor ->
                        ColorPicker(action = { result ->
                            result?.let {
                                // A null result leaves the stored colour unchanged. The flag below
                                // is reset in both cases, which removes the picker from
                                // composition.
                                logoVM.setColor(result.color.toColorLong())
                            }
                            setColorInProgress.value = false
                        }, currentColor = currColor, colors = DEFAULT_PRICE_TIER_COLOR.posterColors)
                    }

                }

                NorbeTixMainScreenContent(
                    automationFlow = automationFlow, viewState = viewState, viewModel = logoVM,
                    onIndustryChange = onIndustryChange,
                    onCompanyNameChange = onCompanyNameChange,
                    onDescriptionChange = onDescriptionChange,
                    onArtStyleChange = onArtStyleChange,
                    onUploadLogoClicked = onUploadLogoClicked,
                    onColorPickerClicked = onColorPickerClicked,
                    onIncludeNameChecked = onIncludeNameChecked
                )
            },
        )
    }

    // The view model is returned after the UI is set up, so the caller gets the same instance the
    // callbacks write to.
    return logoVM
}

/**
 * Holds no state of its own: it reads viewState and forwards every user action through the
 * callbacks or the view model. It only decides which panel to show.
 */
@Composable
fun NorbeTixMainScreenContent(
    automationFlow: Boolean,
    viewState: NorbeTixViewState,
    viewModel: NorbeTixViewModel,
    onIndustryChange: (String) -> Unit,
    onCompanyNameChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onArtStyleChange: (ArtStyle?) -> Unit,
    onUploadLogoClicked: () -> Unit,
    onColorPickerClicked: (color: Color?) -> Unit,
    onIncludeNameChecked: (include: Boolean) -> Unit
) {
    // The switch is tinted with the theme's secondary and onSecondary colours, even though the
    // local names are primary and onPrimary.
    val primary = MaterialTheme.colorScheme.secondary
    val onPrimary = MaterialTheme.colorScheme.onSecondary

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (automationFlow) {
            // The switch is selected when useUpload is false. Its change callback inverts the new
            // value before passing it to setOpen. The positional null goes to the parameter that
            // follows rightText.
            CustomSwitchButton(
                modifier = Modifier.padding(16.dp),
                leftText = stringResource(Res.string.use_ai),
                leftIcon = Res.drawable.ic_spark_small,
                rightText = stringResource(Res.string.upload),
                null,
                primary,
                onPrimary,
                !viewState.useUpload,
                onSelectedChange = {
                    viewModel.setOpen(!it)
                }
            )
        }

        // Both conditions are needed. Outside automation there is no switch, so the AI form is
        // shown even if useUpload is true. For example, automationFlow false with useUpload true
        // still draws AiLogoView.
        if (viewState.useUpload && automationFlow) {
            UploadLogoView(viewState, onUploadLogoClicked)
        } else {
            // Modifier.weight is only available in this Column's scope, so the modifier is created
            // here and passed in. AiLogoView uses it on a Spacer that pushes the generate button
            // to the bottom.
            AiLogoView(
                automationFlow,
                viewState,
                viewModel,
                Modifier.weight(1f),
                onIndustryChange,
                onCompanyNameChange,
                onDescriptionChange,
                onArtStyleChange,
                onColorPickerClicked,
                onIncludeNameChecked
            )
        }
    }
}

/**
 * Emits its children straight into the caller's Column, which stacks the fields in the order they
 * are declared here.
 */
@Composable
fun AiLogoView(
    automationFlow: Boolean,
    viewState: NorbeTixViewState,
    viewModel: NorbeTixViewModel,
    weightModifier: Modifier,
    onIndustryChange: (String) -> Unit,
    onCompanyNameChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onArtStyleChange: (ArtStyle?) -> Unit,
    onColorPickerClicked: (color: Color?) -> Unit,
    onIncludeNameChecked:(include: Boolean)->Unit
) {
    // The industry field appears only outside automation, because in automation mode the screen
    // sets the industry from its parameter on every recomposition.
    if (!automationFlow) {
        InputFieldWithTitle(
            input = viewState.industry,
            titleRes = Res.string.industry_type,
            hintRes = Res.string.add_brand_industry,
            singleLine = true,
            showLimit = false,
            onInputChange = onIndustryChange,
            imeAction = ImeAction.Next,
            height = 50.dp,
            isOptional = true
        )
    }

    // The Box lets the include-name switch sit over the bottom end of the company-name field.
    Box(
        modifier = Modifier.padding(bottom = 16.dp)
    ) {
        InputFieldWithTitle(
            input = viewState.companyName,
            titleRes = Res.string.company_name,
            hintRes = Res.string.add_company_name,
            singleLine = true,
            showLimit = false,
            onInputChange = onCompanyNameChange,
            imeAction = ImeAction.Next,
            height = 50.dp,
            isOptional = true
        )

        // The switch is hidden while the name is empty. includeName is not cleared, so it keeps
        // its last value when the name is typed again.
        if(viewState.companyName.isNotEmpty()){
            Switch(
                checked = viewState.includeName,
                onCheckedChange = {
                    onIncludeNameChecked(it)
                },
                modifier = Modifier
                    .padding(end = 25.dp, bottom = 8.dp)
                    .align(Alignment.BottomEnd),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = MaterialTheme.colorScheme.secondary,
                    uncheckedTrackColor = Color.LightGray,
                    uncheckedThumbColor = Color.White
                )
            )
        }
    }

    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .clickable {
                // The current colour decides the path in onColorPickerClicked: null calls the
                // external picker, and any colour opens the in-screen picker.
                onColorPickerClicked(viewState.color)
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(Res.string.logo_color),
            fontFamily = bold,
            style = MaterialTheme.typography.headlineSmall
        )

        ColorOption(viewState.color, false)
    }

    // The styles come from the shared ArtStyleOptions list. The selection goes through
    // onArtStyleChange, and the request effect uses the style's id.
    StylePicker(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        artStyles = ArtStyleOptions.styles,
        selectedStyle = viewState.artStyle,
        onStyleSelected = onArtStyleChange
    )

    // The IME Done action generates only when isGenerateEnabled is true, the same rule that
    // enables the generate button. The description is optional only in automation mode.
    InputFieldWithTitle(
        input = viewState.description,
        titleRes = Res.string.give_us_instructions_to_get_a_better_logo,
        hintRes = Res.string.describe_your_logo_to_get_better_results,
        symbolLimit = viewState.maxLength,
        height = 120.dp,
        showLimit = false,
        singleLine = false,
        onInputChange = onDescriptionChange,
        imeAction = ImeAction.Done,
        onSubmit = {
            if (viewState.isGenerateEnabled) viewModel.onGenerateClicked()
        },
        isOptional = automationFlow,
    )

    // The generate button exists only outside automation. The weighted Spacer takes the remaining
    // height, so the button sits at the bottom of the screen.
    if (!automationFlow) {
        Spacer(weightModifier)

        CustomRoundedButton(
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            label = stringResource(Res.string.generate),
            enabled = viewState.isGenerateEnabled,
            onClick = viewModel::onGenerateClicked
        )
    }
}

/**
 * Shows an upload prompt until a URL or thumbnail exists, then shows the image. Tapping either one
 * calls onUploadLogoClicked again, so the logo can be replaced.
 */
@Composable
fun UploadLogoView(viewState: NorbeTixViewState, onUploadLogoClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(Res.string.add_business_logo),
            modifier = Modifier.padding(15.dp),
            fontFamily = bold,
            style = MaterialTheme.typography.headlineSmall
        )

        Box(
            modifier = Modifier
                .size(170.dp)
                .border(
                    1.dp, MaterialTheme.colorScheme.outline,
                    RoundedCornerShape(10.dp)
                )
        ) {
            // The upload button is shown only when both URLs are null. A non-null url or thumbUrl
            // switches the box to the image preview.
            if (viewState.url == null && viewState.thumbUrl == null) {
                Button(
                    onClick = onUploadLogoClicked,
                    modifier = Modifier.fillMaxSize(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    content = {
                        Column(
                            modifier = Modifier.padding(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.ic_upload),
                                contentDescription = null,
                                modifier = Modifier.size(40.dp),
                                tint = MaterialTheme.colorScheme.onSurface
                            )
                            Text(
                                stringResource(Res.string.upload_a_logo_file),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurface
                            )
                        }
                    })
            } else {
                // url is preferred over thumbUrl. While loading, a spinner is shown, and if
                // loading fails, the placeholder drawable is shown.
                SubcomposeAsyncImage(
                    model = viewState.url ?: viewState.thumbUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(onClick = onUploadLogoClicked)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp)),
                    loading = {
                        CircularProgressIndicator()
                    },
                    error = {
                        Image(
                            painter = painterResource(Res.drawable.ic_image_placeholder),
                            contentDescription = null
                        )
                    },
                    alignment = Alignment.Center,
                )
            }
        }

        // The caption under the box is drawn whether or not a logo has been uploaded.
        Text(
            text = stringResource(Res.string.add_your_primary_logo_color),
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
