/*
 * Calls the image generation repository at imageAiBaseUrl from a BackendTest, first before and
 * then after register. It reads each returned image URL with ImageIO to check the image's size.
 * The logo test builds its request through NorbeTixMainScreen's view model, the way filling in the
 * form would, before sending it.
 */
package com.dorderio.multiplatform.data.imageAi

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.imageAiBaseUrl
import com.dorderio.app.utilities.imageGenerationRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.model.ArtStyleOptions
import com.dorderio.multiplatform.feature.core.theme.DorderioColorScheme
import com.dorderio.multiplatform.feature.norbeTix.view.NorbeTixMainScreen
import norbetix.NorbeTixViewModel
import result.ApiResult
import java.net.URL
import javax.imageio.ImageIO

/** AI image generation: the prompt, style and ratio go to the backend with the session, and the drawn image is had. */
class ImageGenerationRepositoryTest : BackendTest() {
    @Test
    fun generatedImageIsStoredAndSignedOutIsRefused() {
        // Before register, the call comes back as an error with code 403. The cast makes the test
        // fail if the call succeeds instead.
        val signedOut = runBlocking { imageGenerationRepository.generateImage(imageAiBaseUrl(), 1, "a red fox", "anime", "640x480") }
        assertEquals(403, (signedOut as ApiResult.Error).code)

        register("ai")

        val result = runBlocking { imageGenerationRepository.generateImage(imageAiBaseUrl(), 1, "a red fox", "anime", "640x480") }
        // A success carries a URL, and the image read from it matches the 640x480 size argument.
        val image = ImageIO.read(URL((result as ApiResult.Success).value))
        assertEquals(640, image.width)
        assertEquals(480, image.height)
    }

    @Test
    fun logoFromTheFormIsDrawn() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var vm: NorbeTixViewModel? = null
        activity.setContent { vm = NorbeTixMainScreen(false, DorderioColorScheme(), FeatureChannel("7"), BaseChannel(), "", null) }
        shadowOf(Looper.getMainLooper()).idle()
        val model = vm!!
        model.setName("Crumbs")
        model.setPrompt("a croissant")
        model.setArtStyle(ArtStyleOptions.styles[1])
        shadowOf(Looper.getMainLooper()).idle()
        register("logo")

        // request is read after the looper has run with name, prompt and style set. The logo drawn
        // from it comes back 512 pixels wide.
        val result = runBlocking { imageGenerationRepository.generateLogo(imageAiBaseUrl(), 1, model.state.value.request!!) }
        assertEquals(512, ImageIO.read(URL((result as ApiResult.Success).value)).width)
    }
}
