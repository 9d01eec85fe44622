/*
 * Three remembered values, attempt, imageUrl and failed, decide what the screen shows. An effect
 * keyed on attempt sends one GENERATE_IMAGE request through the base channel and listens on the
 * feature channel for its answer. Retry and Regenerate only bump attempt, which restarts that
 * effect. Insert stores the image on the feature channel and then asks the host to insert it.
 */
package com.dorderio.multiplatform.feature.core.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.comp.Toolbar
import com.dorderio.multiplatform.feature.core.component.CustomRoundedButton
import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.creating
import dorderio.multiplatform.generated.resources.generation_may_require_a_bit_more_time
import dorderio.multiplatform.generated.resources.insert
import dorderio.multiplatform.generated.resources.regenerate
import dorderio.multiplatform.generated.resources.result
import dorderio.multiplatform.generated.resources.retry
import dorderio.multiplatform.generated.resources.there_is_an_issue_connecting_to_the_server
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import logo.generation.model.ImageGenerationRequest
import org.jetbrains.compose.resources.stringResource
import zalrito.AspectRatio

/**
 * Asks the host to generate an image for the prompt, style and ratio, and shows the progress, then
 * the image with Regenerate and Insert, or the error with Retry. The host answers on the feature
 * channel with the image's address, or null when the generation failed.
 */
@Composable
fun ImageAiGenerationScreen(
    automationFlow: Boolean,
    isNorbeTix: Boolean,
    input: String,
    aspectRatio: AspectRatio,
    artStyleId: String?,
    featureChannel: FeatureChannel,
    baseChannel: BaseChannel,
    insertButtonText: String?,
    onClose: () -> Unit,
) {
    // Each attempt asks again; the answer of an older attempt is not waited for.
    var attempt by remember { mutableIntStateOf(0) }
    // A non-null value means a finished image; it takes precedence over failed in both the content
    // area and the button row.
    var imageUrl by remember { mutableStateOf<String?>(null) }
    // Set true only when the host answers with a null payload; while imageUrl is null and this is
    // false, the progress view is shown.
    var failed by remember { mutableStateOf(false) }

    // Changing attempt cancels the running effect, along with its collect, and starts a new one,
    // so later answers reach only the newest collector.
    LaunchedEffect(attempt) {
        // Both values are reset before each request, so Retry and Regenerate bring back the
        // progress view.
        imageUrl = null
        failed = false
        val request = ImageGenerationRequest(prompt = input, artStyleId = artStyleId, size = aspectRatio.label())
        // The request goes to the host as a JSON string payload, together with the user id and the
        // optional insert label.
        baseChannel.invokeFeature(
            FeatureChannel.Feature.GENERATE_IMAGE,
            automationFlow,
            Json.encodeToString(request),
            featureChannel.userId,
            insertButtonText,
        )
        // Collecting a SharedFlow never completes, so the effect keeps listening until attempt
        // changes or the screen leaves composition. Answers for other features are skipped.
        featureChannel.featureResultChannel.collect { (feature, payload) ->
            if (feature != FeatureChannel.Feature.GENERATE_IMAGE) return@collect
            imageUrl = payload
            failed = payload == null
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(bottom = 16.dp)) {
        Box(modifier = Modifier.height(56.dp).padding(start = 16.dp).fillMaxWidth()) {
            Toolbar(title = Res.string.result, onClose = onClose)
        }
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth().padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // A local copy is needed because imageUrl is a delegated var and cannot be smart-cast.
            val url = imageUrl
            when {
                // The box height follows the ratio; for example, width 16 and height 9 give about
                // 1.78. A spinner shows while the image loads.
                url != null -> SubcomposeAsyncImage(
                    model = url,
                    contentDescription = input,
                    modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio.width.toFloat() / aspectRatio.height),
                    loading = { CircularProgressIndicator() },
                )
                failed -> Text(
                    stringResource(Res.string.there_is_an_issue_connecting_to_the_server),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                else -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator()
                    Text(stringResource(Res.string.creating), modifier = Modifier.padding(top = 16.dp), style = MaterialTheme.typography.headlineSmall)
                    Text(
                        stringResource(Res.string.generation_may_require_a_bit_more_time),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
        // The row is empty while waiting, since neither branch holds.
        Row(modifier = Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val url = imageUrl
            if (failed) {
                // Bumping attempt restarts the effect, which sends the same prompt, style and
                // ratio again.
                CustomRoundedButton(modifier = Modifier.weight(1f), label = stringResource(Res.string.retry)) { attempt++ }
            } else if (url != null) {
                // Regenerate works exactly like Retry, but is offered after a success.
                CustomRoundedButton(modifier = Modifier.weight(1f), label = stringResource(Res.string.regenerate)) { attempt++ }
                // Hands the image to the host, which places it.
                CustomRoundedButton(modifier = Modifier.weight(1f), label = insertButtonText ?: stringResource(Res.string.insert)) {
                    // The url serves as both image and thumbnail with no error; it is stored
                    // before the INSERT request is emitted, so the channel's result already holds
                    // it when the host handles that request.
                    featureChannel.setResult(url, url, null)
                    // The payload of INSERT is the image's address itself.
                    baseChannel.invokeFeature(FeatureChannel.Feature.INSERT, automationFlow, url, featureChannel.userId, insertButtonText)
                }
            }
        }
    }
}
