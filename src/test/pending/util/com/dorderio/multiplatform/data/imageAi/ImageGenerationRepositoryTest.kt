package com.dorderio.multiplatform.data.imageAi

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.imageAiBaseUrl
import com.dorderio.app.utilities.imageGenerationRepository
import com.dorderio.core.base.defaultPrefs
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.model.ArtStyleOptions
import com.dorderio.multiplatform.feature.core.theme.DorderioColorScheme
import com.dorderio.multiplatform.feature.norbeTix.view.NorbeTixMainScreen
import norbetix.NorbeTixViewModel
import org.robolectric.annotation.Config
import result.ApiResult
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import javax.imageio.ImageIO

/** AI image generation: the prompt, style and ratio go to the backend with the session, and the drawn image is had. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class ImageGenerationRepositoryTest {
    companion object {
        private lateinit var backend: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendServer.start()
            System.setProperty(StartDorderio.BACKEND_PROPERTY, backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
            System.clearProperty(StartDorderio.BACKEND_PROPERTY)
        }
    }

    private fun signIn(email: String) {
        val connection = URL(backend.baseUrl() + "api/business/users").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("email=$email&password=right-pass&first_name=Al".toByteArray()) }
        val session = JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject
        defaultPrefs().edit().putString("user_token", session["user_token"].asString).putString("user_hash", session["user_hash"].asString).commit()
    }

    @Test
    fun generatedImageIsStoredAndSignedOutIsRefused() {
        val signedOut = runBlocking { imageGenerationRepository.generateImage(imageAiBaseUrl(), 1, "a red fox", "anime", "640x480") }
        assertEquals(403, (signedOut as ApiResult.Error).code)

        signIn("ai%40example.org")

        val result = runBlocking { imageGenerationRepository.generateImage(imageAiBaseUrl(), 1, "a red fox", "anime", "640x480") }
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
        signIn("logo%40example.org")

        val result = runBlocking { imageGenerationRepository.generateLogo(imageAiBaseUrl(), 1, model.state.value.request!!) }
        assertEquals(512, ImageIO.read(URL((result as ApiResult.Success).value)).width)
    }
}
