package com.dorderio.app.activity.main

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ListPopupWindow
import android.widget.TextView
import com.dorderio.app.DrawerItem
import com.dorderio.app.fragments.create.Formats
import com.dorderio.app.fragments.create.Home
import com.dorderio.app.fragments.library.textsPage
import com.dorderio.app.fragments.template.Templates
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.core.view.SearchView
import com.dorderio.wattpadcovers.R
import com.google.android.material.navigation.NavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import kotlin.math.abs

/**
 * The main screen hosts the search of the screen it shows: Home suggests its sections and formats for the typed text,
 * opens a picked section, and lists the templates whose names match a submitted query; the brand library's texts page
 * lists the texts that match.
 */
class MainSearchTest : BackendTest() {

    /** Taps the toolbar's search action, which opens its field, and types [text] in it. */
    private fun MainActivity.search(text: String): SearchView {
        waitFor { (findViewById<View>(R.id.action_search) as? TextView)?.takeIf { it.isShown }?.text == getString(R.string.search) }
        findViewById<View>(R.id.action_search).performClick()
        val field = searchView as SearchView
        assertEquals(false, field.isIconified)
        field.autoComplete!!.setText(text)
        return field
    }

    private fun MainActivity.templatesShown(query: String): Templates {
        // The list fetched (and kept) for the query.
        waitFor { (currentFragment() as? Templates)?.run { filter == query && hasCachedData(dataKey) && !isRefreshing } == true }
        return currentFragment() as Templates
    }

    @Test
    fun homesSearchSuggestsSectionsAndFormatsAndListsTheTemplatesThatMatch() {
        val session = register("sid")
        online()
        val company = "brand/companies/$activeCompanyIdBase"
        for ((title, formats) in listOf("Posters" to listOf("A3 poster"), "Story" to listOf("Instagram story", "Facebook story"))) {
            val list = formats.mapIndexed { i, f -> """{"id":"${title.length}$i","key":"${title.lowercase()}$i","title":"$f","width":1080,"height":1920,"unit":"px"}""" }
            call("POST", "$company/formats", """{"title":"$title","key":"${title.lowercase()}","formats":$list}""", session, "application/json")
        }
        for (name in listOf("Story sale", "Story promo", "Poster sale"))
            call("POST", "$company/templates", JSONObject().put("name", name).put("format", 50).toString(), session, "application/json")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { (main.currentFragment() as? Home)?.homeSections?.any { it.title == "Story" } == true }

        // Typed text shows the sections and formats that match, and the searches of the other places.
        val field = main.search("story")
        val list = field.autoComplete!!
        waitFor { list.isPopupShowing }
        assertEquals(listOf("Search 'story' in my projects", "Story", "Instagram story (Story)", "Facebook story (Story)", "Search 'story' in all templates"),
            (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })

        // The rows take the drop-down's theme: their text stands out from its panel.
        val popup = ReflectionHelpers.getField<ListPopupWindow>(list, "mPopup")
        val rows = popup.listView!!
        val panel = (popup.background as GradientDrawable).color!!.defaultColor
        assertTrue(abs(Color.luminance((rows.getChildAt(0) as TextView).currentTextColor) - Color.luminance(panel)) > 0.5)
        // The search of all templates is drawn in the accent colour.
        assertEquals(main.getColor(R.color.accent), (rows.getChildAt(4) as TextView).currentTextColor)

        // A tap on the section opens its formats.
        rows.performItemClick(rows.getChildAt(1), 1, 1)
        waitFor { (main.currentFragment() as? Formats)?.titles?.isNotEmpty() == true }
        assertEquals("story", (main.currentFragment() as Formats).categoryKey)
        assertEquals(listOf("Instagram story", "Facebook story"), (main.currentFragment() as Formats).titles.map { it.toString() })
        // The formats take no search: the action is gone.
        waitFor { main.searchView == null && main.findViewById<View>(R.id.action_search) == null }

        // Back on Home, a submitted query lists the templates whose names match it, and one that matches none an empty list.
        @Suppress("DEPRECATION") main.onBackPressed()
        main.search("story").autoComplete!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(setOf("Story sale", "Story promo"), main.templatesShown("story").items.map { (it as DesignTemplate).name }.toSet())
        @Suppress("DEPRECATION") main.onBackPressed()
        main.search("zebra").autoComplete!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val none = main.templatesShown("zebra")
        assertEquals(listOf(0, 0), listOf(none.items.size, none.recyclerView.adapter!!.itemCount))
        // A query with a slash is kept as well, and the same query again shows its kept list, filtered too.
        @Suppress("DEPRECATION") main.onBackPressed()
        main.search("sale/promo").autoComplete!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(0, main.templatesShown("sale/promo").items.size)
        @Suppress("DEPRECATION") main.onBackPressed()
        main.search("story").autoComplete!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { main.templatesShown("story").items.isNotEmpty() }
        assertEquals(setOf("Story sale", "Story promo"), main.templatesShown("story").items.map { (it as DesignTemplate).name }.toSet())
    }

    @Test
    fun theBrandLibrarysTextsPageSearchedListsTheTextsThatMatch() {
        val session = register("kai")
        for (text in listOf("Summer sale", "Open on Sundays", "Summer hours"))
            call("POST", "brand/companies/1/texts", JSONObject().put("type", "text").put("data", JSONObject().put("content", text)).toString(), session, "application/json")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(android.R.id.home)
        main.findViewById<NavigationView>(R.id.nvDrawer).menu.performIdentifierAction(DrawerItem.BRAND.menuItemId, 0)
        val texts = textsPage(main) { it.items.size == 3 }

        main.search("summer")
        waitFor { texts.items.size == 2 }
        assertEquals(setOf("Summer sale", "Summer hours"), texts.items.map { it.content }.toSet())
    }
}
