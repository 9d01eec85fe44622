/*
 * Exercises the brand library against the test backend. The test seeds a text, a colour and two
 * fonts over HTTP, then opens the library from MainActivity's drawer. It adds a text through the
 * tile's dialog and a colour through the picker's result, then polls both the backend and the
 * screens until each shows the additions. The helpers below are extensions on BackendTest so they
 * can use its waitFor, and addText expects a page that textsPage returned.
 */
package com.dorderio.app.fragments.library

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.DrawerItem
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import com.google.android.material.navigation.NavigationView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The drawer's My brand opens the brand library; its texts page lists the texts and colours kept on the backend, and adds both; its fonts page lists the fonts. */
class BrandKitTextsTest : BackendTest() {
    @Test
    fun myBrandListsTheTextsAndColoursAndAddsBoth() {
        val session = register("kit")
        val json = "application/json"
        // The colour goes in as the integer 0xFF0000, which reads back as the string 16711680.
        call("POST", "brand/companies/1/texts", JSONObject().put("type", "text").put("data", JSONObject().put("content", "Summer sale")).toString(), session, json)
        call("POST", "brand/companies/1/colors", JSONObject().put("type", "color").put("data", JSONObject().put("color_code", 0xFF0000)).toString(), session, json)
        // Fonts written by another client, which names no type.
        for (family in listOf("Brand Serif", "Brand Sans"))
            // Unlike the bodies above, this raw JSON carries no type key.
            call("POST", "brand/companies/1/fonts", """{"data":{"family":"$family","files":[{"url":"${backend.baseUrl()}brandkit/fonts/$family.ttf","variant":"Regular"}]}}""", session, json)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(android.R.id.home)
        main.findViewById<NavigationView>(R.id.nvDrawer).menu.performIdentifierAction(DrawerItem.BRAND.menuItemId, 0)
        val texts = textsPage(main) { it.items.any { text -> text.content == "Summer sale" } }
        val assets = main.currentFragment() as BrandAssets
        // A function rather than a value, so each wait reads the current first palette row; it
        // gives null while the view or the row is missing.
        fun colours() = texts.view?.findViewById<ViewGroup>(R.id.llPalettes)?.getChildAt(0) as? ViewGroup
        waitFor { colours()?.findViewById<ViewGroup>(R.id.b1)?.contentDescription == "#FF0000" }

        // The add tile asks for the text; the first empty place of the colours picks a colour.
        addText(texts, "Open on Sundays")
        // Clicking b2 starts an activity for a result, which Robolectric records for the next line
        // to fetch.
        colours()!!.findViewById<ViewGroup>(R.id.b2).performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        // Feeds the result back to MainActivity; the expected 65280 below is this 0xFF00FF00
        // without its top byte.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("item", 0xFF00FF00.toInt()))
        // Runs what the result posted on the main looper before the backend is polled.
        shadowOf(Looper.getMainLooper()).idle()

        // Collects one data field of every stored entry into a set; getString turns a numeric
        // color_code into its decimal text.
        fun stored(kind: String, field: String) = JSONArray(call("GET", "brand/companies/1/$kind", session = session)).let { a -> List(a.length()) { a.getJSONObject(it).getJSONObject("data").getString(field) }.toSet() }
        waitFor { stored("texts", "content").size == 2 && stored("colors", "color_code").size == 2 }
        assertEquals(setOf("Summer sale", "Open on Sundays"), stored("texts", "content"))
        assertEquals(setOf("16711680", "65280"), stored("colors", "color_code"))
        waitFor { texts.items.any { it.content == "Open on Sundays" } && colours()!!.findViewById<ViewGroup>(R.id.b2).contentDescription != null }

        // The fonts page lists the brand kit's fonts.
        assets.tabLayout!!.getTabAt(assets.titles.indexOf(main.getString(R.string.fonts)))!!.select()
        waitFor { assets.childFragmentManager.fragments.filterIsInstance<BrandKit>().any { kit -> kit.items.map { it.familyName }.toSet() == setOf("Brand Serif", "Brand Sans") } }
    }
}

/** The brand library's Text page on [main], once it lists texts as [listed] wants. */
fun BackendTest.textsPage(main: MainActivity, listed: (BrandKitTexts) -> Boolean): BrandKitTexts {
    waitFor { main.currentFragment() is BrandAssets }
    val assets = main.currentFragment() as BrandAssets
    // Picks the tab by the index of its title rather than by a fixed position.
    assets.tabLayout!!.getTabAt(assets.titles.indexOf(main.getString(R.string.text)))!!.select()
    // Gives the first BrandKitTexts child that satisfies listed, or null when none does yet.
    fun texts() = assets.childFragmentManager.fragments.filterIsInstance<BrandKitTexts>().firstOrNull(listed)
    waitFor { texts() != null }
    return texts()!!
}

/** The texts page's add tile, answered with [text]. */
fun BackendTest.addText(texts: BrandKitTexts, text: String) {
    // The add tile is the last header, at headerViewCount - 1, and its holder is null until the
    // list has laid it out.
    waitFor { texts.recyclerView.findViewHolderForAdapterPosition(texts.headerViewCount - 1) != null }
    texts.recyclerView.findViewHolderForAdapterPosition(texts.headerViewCount - 1)!!.itemView.performClick()
    // The dialog's EditText has the id android.R.id.input, and the positive button confirms what
    // was typed.
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.findViewById<EditText>(android.R.id.input)!!.setText(text)
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
}
