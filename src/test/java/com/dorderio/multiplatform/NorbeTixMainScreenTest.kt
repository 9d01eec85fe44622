/*
 * Composes NorbeTixMainScreen in a real activity, keeps the view model it returns, and drives it
 * through the FeatureChannel to see how host results reach its state and its logo request. The
 * first test sets form fields on the model and sends colour and upload results. The second finds
 * the colour row by its semantics text and clicks it to see which picker opens. The main looper is
 * idled after each step so that composition and the channel's collectors catch up.
 */
package com.dorderio.multiplatform

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.model.ArtStyleOptions
import com.dorderio.multiplatform.feature.core.theme.DorderioColorScheme
import com.dorderio.multiplatform.feature.norbeTix.view.NorbeTixMainScreen
import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.logo_color
import kotlinx.coroutines.runBlocking
import norbetix.NorbeTixViewModel
import org.jetbrains.compose.resources.getString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
        // The host answers the colour picker with an integer colour string, and the assertion
        // shows it is read as Color.Red.
        featureChannel.sendResult(FeatureChannel.Feature.COLOR_PICKER, "-65536")
        looper.idle()
        assertEquals(Color.Red, model.state.value.color)

        model.setOpen(true)
        looper.idle()
        featureChannel.sendResult(FeatureChannel.Feature.UPLOAD_LOGO, "https://static.example/logo.png")
        looper.idle()
        assertFalse(model.state.value.useUpload)

        // The request is derived from state: styles[1] gives corporate, the name and prompt come
        // from the setters, the industry comes from the launch argument, and the colour is the hex
        // form of the red set above.
        val request = model.state.value.request!!
        assertEquals("corporate", request.style)
        assertEquals("Bakery", request.industryName)
        assertEquals("Crumbs", request.companyName)
        assertEquals("a croissant", request.prompt)
        assertEquals("#FF0000", request.colour)
    }

    // The logo colour row opens one picker: the host's while no colour is set, the in-app one after.
    @Test
    fun colourRowOpensOnePicker() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val featureChannel = FeatureChannel(userId = "7")
        val baseChannel = BaseChannel()
        var vm: NorbeTixViewModel? = null
        activity.setContent { vm = NorbeTixMainScreen(false, DorderioColorScheme(), featureChannel, baseChannel, "", null) }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // getString for a compose resource suspends, so runBlocking is used to read the title that
        // the row shows.
        val title = runBlocking { getString(Res.string.logo_color) }
        // Walks from the content view down to the composable root, which exposes the semantics
        // tree that the click helper searches.
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        // Finds the first merged semantics node that is clickable and whose text includes the
        // title, runs its click action, then idles so its effects land.
        val clickColourRow = {
            root.semanticsOwner.getAllSemanticsNodes(true).first { node ->
                SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title }
            }.config[SemanticsActions.OnClick].action!!()
            looper.idle()
        }

        clickColourRow()
        // With no colour set, the click sends one COLOR_PICKER request to the host with an empty
        // payload and opens no dialog.
        val hostPick = baseChannel.requests.replayCache.single()
        assertEquals(FeatureChannel.Feature.COLOR_PICKER, hostPick.feature)
        assertEquals("", hostPick.payload)
        featureChannel.sendResult(FeatureChannel.Feature.COLOR_PICKER, "-65536")
        looper.idle()
        assertEquals(Color.Red, vm!!.state.value.color)
        assertNull(ShadowDialog.getLatestDialog())

        clickColourRow()
        // Once a colour is set, the same click adds no host request, since the replay cache still
        // holds only the first one. It shows a dialog instead.
        assertSame(hostPick, baseChannel.requests.replayCache.single())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
