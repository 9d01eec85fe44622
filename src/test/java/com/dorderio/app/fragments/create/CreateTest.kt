package com.dorderio.app.fragments.create

import android.view.View
import android.widget.EditText
import android.content.Intent
import com.dorderio.app.activity.main.FormatOrderActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.fragments.template.Templates
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * C3: the main screen's Create lists the workspace's format sections as tabs (the backend's standard ones for a
 * workspace without its own, and for a guest); after them, one tab adds a format of one's own, whose blank template
 * makes a design of that size, and one orders the formats.
 */
class CreateTest : BackendTest() {

    private fun create(main: MainActivity): Create {
        waitFor { main.supportFragmentManager.fragments.filterIsInstance<Create>().any { it.titles.isNotEmpty() } }
        return main.supportFragmentManager.fragments.filterIsInstance<Create>().single()
    }

    @Test
    fun theSectionsAreTabsFollowedByTheFormatOrderAndAnOwnSizeThatMakesADesign() {
        val session = register("cora")
        online()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("argTarget", "TAB").putExtra("item", "CREATE")).setup().get()
        val create = create(main)
        assertEquals(listOf("Social media", "Print"), create.titles)
        val tabs = create.tabLayout!!

        tabs.getTabAt(3)!!.select()
        assertEquals(true, waitForStarted(FormatOrderActivity::class.java).getBooleanExtra("argCreateFlow", false))
        waitFor { tabs.selectedTabPosition == 0 }

        // A size of one's own: its section leads the tabs, and its blank template makes a design of that size.
        tabs.getTabAt(2)!!.select()
        waitFor { main.supportFragmentManager.fragments.filterIsInstance<AddFormat>().any { it.view != null } }
        val add = main.supportFragmentManager.fragments.filterIsInstance<AddFormat>().single().requireView()
        add.findViewById<EditText>(R.id.etName).setText("Banner")
        add.findViewById<EditText>(R.id.etWidth).setText("1200")
        add.findViewById<EditText>(R.id.etHeight).setText("300")
        add.findViewById<View>(R.id.bCreate).performClick()
        waitFor { create.titles.firstOrNull() == main.getString(R.string.my_formats) }
        assertEquals("Added format Banner", ShadowToast.getTextOfLatestToast())
        fun templates() = create.childFragmentManager.fragments.filterIsInstance<Formats>().firstOrNull { it.categoryKey == "CUSTOM_FORMATS" }
            ?.childFragmentManager?.fragments?.filterIsInstance<Templates>()?.firstOrNull { it.items.isNotEmpty() }
        waitFor { templates()?.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        templates()!!.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val designs = "brand/companies/$activeCompanyIdBase/designs"
        waitFor { JSONArray(call("GET", designs, session = session).ifEmpty { "[]" }).length() == 1 }
        val size = JSONArray(call("GET", designs, session = session).ifEmpty { "[]" }).getJSONObject(0).getJSONObject("custom_format")
        assertEquals(listOf(1200.0, 300.0), listOf(size.getDouble("width"), size.getDouble("height")))
    }

    @Test
    fun aGuestIsOfferedTheStandardSections() {
        online()
        defaultPrefs().edit().putBoolean("offline_mode", true).apply()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("argTarget", "TAB").putExtra("item", "CREATE")).setup().get()
        assertEquals(listOf("Social media", "Print"), create(main).titles)
    }

    /** The format order lists the sections with the format of one's own just added; a row dragged above another keeps its place, and Create's tabs follow it. */
    @Test
    fun theFormatOrderListsTheFormatsAndKeepsANewOrder() {
        val (main, create) = createWithABannerOfOnesOwn("orla")

        var started = Intent()
        fun order(): FormatOrder {
            create.tabLayout!!.getTabAt(create.tabLayout!!.tabCount - 1)!!.select()
            started = waitForStarted(FormatOrderActivity::class.java)
            val activity = Robolectric.buildActivity(FormatOrderActivity::class.java, started).setup().get()
            waitFor { activity.supportFragmentManager.fragments.filterIsInstance<FormatOrder>().any { it.view != null && it.recyclerView.childCount == 3 } }
            return activity.supportFragmentManager.fragments.filterIsInstance<FormatOrder>().single()
        }
        val list = order()
        assertEquals(listOf(main.getString(R.string.my_formats), "Posters", "Stories"), list.itemList.map { it.title })

        // Stories, held, is dragged above Posters and let go.
        dragAboveThePrevious(list.recyclerView, 2)

        // Back on Create, which the order's result reaches, the tabs follow the new order.
        shadowOf(main).receiveResult(started, shadowOf(list.requireActivity()).resultCode, null)
        waitFor { create.titles == listOf(main.getString(R.string.my_formats), "Stories", "Posters") }
        assertEquals(listOf(main.getString(R.string.my_formats), "Stories", "Posters"), order().itemList.map { it.title })
    }
}

/** [name], signed in with the sections Posters and Stories, on Create, where a Banner format of their own was just added. */
internal fun BackendTest.createWithABannerOfOnesOwn(name: String): Pair<MainActivity, Create> {
    val session = register(name)
    online()
    for (title in listOf("Posters", "Stories"))
        call("POST", "brand/companies/$activeCompanyIdBase/formats", """{"title":"$title","key":"${title.lowercase()}",
            "formats":[{"id":"${title.length}","key":"${title.lowercase()}1","title":"$title 1","width":100,"height":200,"unit":"px"}]}""", session, "application/json")
    val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("argTarget", "TAB").putExtra("item", "CREATE")).setup().get()
    waitFor { (main.currentFragment() as? Create)?.titles?.size == 2 }
    val create = main.currentFragment() as Create
    create.tabLayout!!.getTabAt(2)!!.select()
    waitFor { main.supportFragmentManager.fragments.filterIsInstance<AddFormat>().any { it.view != null } }
    val add = main.supportFragmentManager.fragments.filterIsInstance<AddFormat>().single().requireView()
    listOf(R.id.etName to "Banner", R.id.etWidth to "1200", R.id.etHeight to "300").forEach { (id, text) -> add.findViewById<EditText>(id).setText(text) }
    add.findViewById<View>(R.id.bCreate).performClick()
    waitFor { create.titles.size == 3 }
    return main to create
}
