/*
 * Runs the template generator end to end against the test backend. The first test seeds a
 * catalogue font, a brand font, a colour, a story format and four contents that link the colour
 * and font by their returned ids. It loads the font list and formats that the app keeps in Fonts
 * and Dorderio, then taps the story row on the placeholders screen and checks the three SVGs and
 * the first one's web view. The second test opens the generated templates directly with a format
 * in the intent and expects an empty list once refreshing stops.
 */
package com.dorderio.app.fragments.template

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.fragments.Placeholders
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Template
import com.dorderio.app.model.clearBrandKitCaches
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.Fonts
import com.dorderio.core.util.toJson
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * C5: a format picked on the brand-kit placeholders screen opens the templates that the generator fills
 * from the brand kit (its texts, colour and font, in the format's proportions), each SVG shown in its web view.
 */
class GeneratedTemplatesTest : BackendTest() {

    @Test
    fun aFormatPickedOnThePlaceholdersListsTemplatesGeneratedFromTheBrandKit() {
        clearBrandKitCaches() // earlier test classes' brand kits, which a new process doesn't have
        val session = register("gemma")
        online()
        // Seeds library/fonts apart from the brand kit's own font.
        call("POST", "library/fonts", """{"family":"Lobster","category":"display","variants":["regular"],"subsets":["latin"],"files":{"regular":"${backend.baseUrl()}fonts/Lobster.ttf"}}""", session, "application/json")
        // The ids returned for the font and the colour are what the contents below refer to
        // through library_resource.
        val font = JSONObject(call("POST", "brand/companies/1/fonts", """{"type":"font","data":{"family":"Brand Serif","files":[{"url":"${backend.baseUrl()}brandkit/fonts/BrandSerif.ttf","variant":"Regular"}]}}""", session, "application/json")).getLong("id")
        // 0xC62828 is sent as its decimal value; the SVGs are later expected to hold it as
        // lower-case #c62828.
        val red = JSONObject(call("POST", "brand/companies/1/colors", """{"type":"color","data":{"color_code":${0xC62828}}}""", session, "application/json")).getLong("id")
        // company_name carries an ampersand, which every SVG must hold escaped as &amp;.
        listOf("""{"type":"company_name","content":"Acme & Sons"}""", """{"type":"website","content":"acme.example"}""",
            """{"type":"colour_primary","library_resource":{"id":$red,"type":"color"}}""", """{"type":"font_primary","library_resource":{"id":$font,"type":"font"}}""")
            .forEach { call("POST", "brand/companies/1/contents", """{"type":"content","data":$it}""", session, "application/json") }
        call("POST", "brand/companies/1/formats", """{"name":"Social","formats":[{"id":"7","key":"story","name":"Story","label":"1080 x 1920","width":1080,"height":1920,"unit":"px"}]}""", session, "application/json")

        // The font list and the format sections, as the app has them from its editor and home screens.
        val app = RuntimeEnvironment.getApplication()
        Fonts.loadFontList(app, null)
        // fetchFormats runs on the IO dispatcher in the app scope, so the test waits for the story
        // format to appear instead of joining the job.
        Dorderio.appScope.launch(Dispatchers.IO) { Dorderio.formatsRepository.fetchFormats() }
        waitFor { Fonts.availableFonts.isNotEmpty() && Dorderio.formatsRepository.layoutFormats().any { it.key == "story" } }

        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.PLACEHOLDERS.asIntent
            .setClass(app, FabContainerActivity::class.java)).setup().get()
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<Placeholders>().any { p -> p.items.any { it is LayoutFormat } } }
        val placeholders = activity.supportFragmentManager.fragments.filterIsInstance<Placeholders>().single()
        // The index into items is turned into an adapter position, which can differ from it when
        // the list has headers.
        val row = placeholders.toAdapterPosition(placeholders.items.indexOfFirst { it is LayoutFormat && it.key == "story" })
        // The holder is null until the RecyclerView has laid out that row.
        waitFor { placeholders.recyclerView.findViewHolderForAdapterPosition(row) != null }
        placeholders.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()

        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<GeneratedTemplates>().any { it.items.isNotEmpty() } }
        val generated = activity.supportFragmentManager.fragments.filterIsInstance<GeneratedTemplates>().single()
        val svgs = generated.items.map { (it as Template).svgFile.readText() }
        // One brand kit and one format give three templates here.
        assertEquals(3, svgs.size)
        // The viewBox matches the story format's 1080 by 1920 pixels.
        assertTrue(svgs.all { "Acme &amp; Sons" in it && "#c62828" in it && "font-family=\"Brand Serif\"" in it && "viewBox=\"0 0 1080 1920\"" in it })
        // The brand font also goes into the shared fonts CSS file.
        assertTrue("Brand Serif" in Template.svgFontsCssFile.readText())

        val first = generated.toAdapterPosition(0)
        waitFor { generated.recyclerView.findViewHolderForAdapterPosition(first) != null }
        val webView = generated.recyclerView.findViewHolderForAdapterPosition(first)!!.itemView.findViewById<WebView>(R.id.wvTemplate)
        // The wait compares Robolectric's last loaded URL with Uri.fromFile of the first
        // template's SVG.
        waitFor { shadowOf(webView).lastLoadedUrl == Uri.fromFile((generated.items[0] as Template).svgFile).toString() }
    }

    /** A brand kit with a font but no contents yet generates nothing, and the refresh ends. */
    @Test
    fun aBrandKitWithoutContentsEndsTheRefresh() {
        // Same reset as in the first test, before this user's brand kit is seeded.
        clearBrandKitCaches()
        val session = register("gus")
        online()
        call("POST", "library/fonts", """{"family":"Lobster","category":"display","variants":["regular"],"subsets":["latin"],"files":{"regular":"${backend.baseUrl()}fonts/Lobster.ttf"}}""", session, "application/json")
        call("POST", "brand/companies/1/fonts", """{"type":"font","data":{"family":"Brand Serif","files":[{"url":"${backend.baseUrl()}brandkit/fonts/BrandSerif.ttf","variant":"Regular"}]}}""", session, "application/json")
        val app = RuntimeEnvironment.getApplication()
        Fonts.loadFontList(app, null)
        waitFor { Fonts.availableFonts.isNotEmpty() }

        // Built locally rather than fetched, with only id, key and size set; it travels as JSON
        // under argLayoutFormat in the item bundle.
        val format = LayoutFormat().apply { id = "7"; key = "story"; width = 1080f; height = 1920f }
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.GENERATED_TEMPLATES.asIntent
            .setClass(app, FabContainerActivity::class.java).putExtra("item", Bundle().apply { putString("argLayoutFormat", format.toJson()) })).setup().get()
        // isRefreshing turning false marks the end of the refresh, and only then is the empty list
        // asserted.
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<GeneratedTemplates>().any { !it.isRefreshing } }
        assertEquals(0, activity.supportFragmentManager.fragments.filterIsInstance<GeneratedTemplates>().single().items.size)
    }
}
