package com.dorderio.app.fragments.library

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.dorderio.app.BottomTab
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.fragments.create.MediaSourcePicker
import com.dorderio.app.fragments.editor.OnlineElementPicker
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.AiImageDialog
import com.dorderio.app.utilities.setActiveCompany
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.runBlocking
import norbetix.NorbeTixViewModel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.grantFeature

/** The AI logo from the main screen (D12), started by the Images tab's AI header, on an xhdpi screen: the workspace's owner gets the logo picker, and the logo made lands in the workspace's icons at its size. */
@Config(qualifiers = "xhdpi")
class AiLogoTest : BackendTest() {
    @Test
    fun aLogoMadeForTheWorkspaceLandsInItsIcons() {
        val session = register("logo")
        val company = JSONObject(call("POST", "brand/companies", """{"name":"Bakery"}""", session, "application/json")).getLong("id")
        backend.grantFeature(company, "ai_enabled")
        // The marketplace gives the main screen its Images tab.
        backend.grantFeature(company, "marketplace_enabled")
        runBlocking { Dorderio.repository.getCompanies() }
        setActiveCompany(company)
        // An account that has paid (set here by the test alone).
        defaultPrefs().edit().putBoolean("prefsKeyIsPremium295", true).commit()
        online()
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val main = controller.get()
        waitFor { main.currentFragment() != null }

        // The Images tab of the bottom bar, its Elements page, and the AI header's "try now" there.
        val bar = main.findViewById<ViewGroup>(R.id.bottomNavigation).getChildAt(0) as ViewGroup
        bar.getChildAt(BottomTab.values().filter { it.isEnabled() }.indexOf(BottomTab.IMAGES)).performClick()
        waitFor { main.currentFragment() is DiscoverImages }
        val images = main.currentFragment() as DiscoverImages
        images.tabLayout!!.getTabAt(images.positionOf(Screen.ONLINE_ELEMENT_PICKER))!!.view.performClick()
        fun tryNow() = (images.screens[images.page] as? OnlineElementPicker)?.view?.findViewById<View>(R.id.bTryNow)
        waitFor { tryNow()?.isShown == true }
        tryNow()!!.performClick()
        waitFor { main.currentFragment() is BrandKitIcons }
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val started = waitForStarted(PhotoPickerActivity::class.java)
        assertEquals("ADD_AI", started.getStringExtra("item"))
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, started).setup().get()
        picker.showPage(Screen.MEDIA_SOURCE_PICKER)
        fun sources() = picker.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<MediaSourcePicker>()
        waitFor { sources().any { it.view?.findViewById<View>(R.id.bTryNow) != null } }
        sources().first().requireView().findViewById<View>(R.id.bTryNow).performClick()
        waitFor { ShadowDialog.getLatestDialog() is AiImageDialog }
        val dialog = ShadowDialog.getLatestDialog() as AiImageDialog
        val field = AiImageDialog::class.java.getDeclaredField("logoViewModel").apply { isAccessible = true }
        waitFor { field.get(dialog) != null }

        // The logo screen's form, as the user fills it in (an art style picked) and asks to generate.
        val form = field.get(dialog) as NorbeTixViewModel
        form.setName("Bakery")
        form.setPrompt("warm bread")
        form.addTextLatest("warm bread", "flat", null, null, "food", "Bakery")
        form.onGenerateClicked()

        fun icons() = call("GET", "brand/companies/$company/icons", session = session)
        waitFor { icons().startsWith("[") && JSONArray(icons()).length() > 0 }
        val icon = JSONArray(icons()).getJSONObject(0)
        assertEquals(true, icon.toString().contains(backend.baseUrl().replace("/", "\\/")))
        // The icon is kept at the logo's own size.
        assertEquals(512 to 512, icon.getJSONObject("data").run { getInt("width") to getInt("height") })
        controller.destroy()
    }
}
