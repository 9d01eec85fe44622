package com.dorderio.multiplatform

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.model.ArtStyleOptions
import com.dorderio.multiplatform.feature.core.theme.DorderioColorScheme
import com.dorderio.multiplatform.feature.norbeTix.view.NorbeTixMainScreen
import norbetix.NorbeTixViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// AI logo generation in the automation flow: the host's colour and uploaded logo come back into the
// form, and the logo request is built from the form with the industry the flow was started with.
@RunWith(RobolectricTestRunner::class)
class NorbeTixMainScreenTest {

    @Test
    fun hostResultsFillTheLogoRequest() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val featureChannel = FeatureChannel(userId = "7")
        var vm: NorbeTixViewModel? = null
        activity.setContent { vm = NorbeTixMainScreen(true, DorderioColorScheme(), featureChannel, BaseChannel(), "Bakery", null) }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val model = vm!!
        assertEquals("Bakery", model.state.value.industry)

        model.setName("Crumbs")
        model.setPrompt("a croissant")
        model.setArtStyle(ArtStyleOptions.styles[1])
        featureChannel.sendResult(FeatureChannel.Feature.COLOR_PICKER, "-65536")
        looper.idle()
        assertEquals(Color.Red, model.state.value.color)

        model.setOpen(true)
        looper.idle()
        featureChannel.sendResult(FeatureChannel.Feature.UPLOAD_LOGO, "https://static.example/logo.png")
        looper.idle()
        assertFalse(model.state.value.useUpload)

        val request = model.state.value.request!!
        assertEquals("corporate", request.style)
        assertEquals("Bakery", request.industryName)
        assertEquals("Crumbs", request.companyName)
        assertEquals("a croissant", request.prompt)
        assertEquals("#FF0000", request.colour)
    }
}
