package com.dorderio.multiplatform

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.theme.DorderioTheme
import com.dorderio.multiplatform.feature.core.view.ImageAiGenerationScreen
import com.dorderio.multiplatform.feature.imageAi.vm.ImageAiMainViewModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalrito.AiStyles
import zalrito.AspectRatios

// AI image generation: the form's prompt, ratio and style go to the host as a generation request,
// and closing the result brings the form back with its input.
@RunWith(RobolectricTestRunner::class)
class ImageAiMainScreenTest {

    @Test
    fun generateSendsTheFormToTheHost() {
        val featureChannel = FeatureChannel(userId = "7")
        val baseChannel = BaseChannel()
        val model = ImageAiMainViewModel(featureChannel)
        model.setInput("a red fox in the snow")
        model.setAspectRatio(AspectRatios.all[1])
        model.setArtStyle(AiStyles.all[2])
        assertTrue(model.state.value.isValid)
        model.markSubmitted()

        val state = model.state.value
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent {
            DorderioTheme {
                ImageAiGenerationScreen(false, false, state.input, state.aspectRatio, state.artStyle?.id, featureChannel, baseChannel, "Add") {
                    model.clearState()
                }
            }
        }
        // The waiting screen spins without end, so a bounded number of main thread tasks is run.
        repeat(50) { shadowOf(Looper.getMainLooper()).runOneTask() }

        val request = baseChannel.requests.replayCache.single()
        assertEquals(FeatureChannel.Feature.GENERATE_IMAGE, request.feature)
        assertEquals("7", request.userId)
        val body = Json.parseToJsonElement(request.payload).jsonObject
        assertEquals("a red fox in the snow", body["prompt"]!!.jsonPrimitive.content)
        assertEquals("anime", body["style"]!!.jsonPrimitive.content)
        assertEquals("16:9", body["size"]!!.jsonPrimitive.content)

        model.clearState()
        assertFalse(model.state.value.isSubmitted)
        assertEquals("a red fox in the snow", model.state.value.input)
        // Compose's frame clock outlives the test and Robolectric drops the looper's tasks between tests: the spinning screen goes, and its last frame runs, before the end.
        controller.pause().stop().destroy().also { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) }
    }
}
