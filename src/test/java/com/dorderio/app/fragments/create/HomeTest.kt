/*
 * Exercises Home in FabContainerActivity and MainActivity against the test backend. Each test
 * registers a user, may post format sections, builds the activity and waits for Home's items
 * before it clicks a row. Rows are found by passing an item index through toAdapterPosition, and a
 * holder is looked up only after a wait, because binding happens on later looper passes. Screens
 * started as activities are built from the intent that waitForStarted returns, and results go back
 * through receiveResult. Designs are checked by polling the backend's designs list until one
 * exists.
 */
package com.dorderio.app.fragments.create

import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.dorderio.app.activity.main.FormatOrderActivity
import android.os.Looper
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.start.BackendTest
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.fragments.template.Templates
import com.dorderio.app.model.CreateFlow
import com.dorderio.app.model.HomeSectionType
import com.dorderio.app.widget.CreatePicker
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * C1: home lists the workspace's format sections from the backend, and a section's "see all" opens its formats;
 * its get-started row lists the shortcuts, and "Create a design" offers what to create.
 */
class HomeTest : BackendTest() {

    @Test
    fun aSectionOfTheBackendIsListedAndOpensItsFormats() {
        val session = register("hank")
        // The section is posted before Home is built, so Home's first fetch already includes it.
        call("POST", "brand/companies/$activeCompanyIdBase/formats",
            """{"title":"Flyers","key":"flyers","formats":[{"id":"7","key":"a5","title":"A5 flyer","width":148,"height":210,"unit":"mm"}]}""",
            session, "application/json")

        // Screen.HOME's intent is retargeted at FabContainerActivity, which shows Home as its
        // page.
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.HOME.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<Home>().any { h -> h.items.any { it.title == "Flyers" } } }
        val home = activity.supportFragmentManager.fragments.filterIsInstance<Home>().single()
        val row = home.toAdapterPosition(home.items.indexOfFirst { it.title == "Flyers" })
        waitFor { home.recyclerView.findViewHolderForAdapterPosition(row) != null }
        // bSeeAll on the section's row opens its formats in the same activity.
        home.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.bSeeAll).performClick()

        waitFor { activity.supportFragmentManager.fragments.any { it is Formats } }
        val formats = activity.supportFragmentManager.fragments.filterIsInstance<Formats>().single()
        // The formats screen is keyed by the section's key, not by its title.
        assertEquals("flyers", formats.categoryKey)
        waitFor { formats.titles.isNotEmpty() }
        assertEquals(listOf("A5 flyer"), formats.titles.map { it.toString() })
    }

    /** C4: "Create a design" offers what to create; Social media opens the digital formats, whose blank template makes a design. */
    @Test
    fun theGetStartedRowsCreateOpensThePickerWhoseSocialMediaFormatsMakeADesign() {
        val session = register("sofia")
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.HOME.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)).setup().get()
        // single() requires Home to be present as soon as setup returns; only its items arrive
        // later.
        val home = activity.supportFragmentManager.fragments.filterIsInstance<Home>().single()
        waitFor { home.items.any { it.type == HomeSectionType.GET_STARTED } }
        val row = home.toAdapterPosition(home.items.indexOfFirst { it.type == HomeSectionType.GET_STARTED })
        // The get-started row's item view is itself a RecyclerView, so its first card is looked up
        // in that nested list.
        waitFor { (home.recyclerView.findViewHolderForAdapterPosition(row)?.itemView as? RecyclerView)?.findViewHolderForAdapterPosition(0) != null }
        val create = (home.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(activity.getString(R.string.get_started_create), create.findViewById<TextView>(R.id.tvTitle).text.toString())
        create.performClick()
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CreatePicker>().any { it.view != null } }
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<CreatePicker>().single()
        // The social option's adapter position is its index in the picker's items.
        waitFor { picker.recyclerView.findViewHolderForAdapterPosition(picker.items.indexOf(CreateFlow.SOCIAL)) != null }
        picker.recyclerView.findViewHolderForAdapterPosition(picker.items.indexOf(CreateFlow.SOCIAL))!!.itemView.performClick()

        waitFor { activity.supportFragmentManager.fragments.any { it is Formats } }
        val formats = activity.supportFragmentManager.fragments.filterIsInstance<Formats>().single()
        waitFor { formats.titles.isNotEmpty() }
        // No section was posted, so these are the social formats as the backend offers them by
        // default.
        assertEquals(listOf("Square post", "Story"), formats.titles)
        // This picks the Templates page for the format whose layout key is square_post among the
        // child fragments.
        fun templates() = formats.childFragmentManager.fragments.filterIsInstance<Templates>().firstOrNull { it.selectedLayoutFormat?.key == "square_post" }
        waitFor { templates()?.items?.isNotEmpty() == true }
        val templates = templates()!!
        waitFor { templates.recyclerView.findViewHolderForAdapterPosition(templates.toAdapterPosition(0)) != null }
        // Clicking the first template makes a design, which the backend then lists.
        templates.recyclerView.findViewHolderForAdapterPosition(templates.toAdapterPosition(0))!!.itemView.performClick()

        val designs = "brand/companies/$activeCompanyIdBase/designs"
        // While polling, ifEmpty reads an empty answer as no designs.
        waitFor { JSONArray(call("GET", designs, session = session).ifEmpty { "[]" }).length() == 1 }
        assertEquals("101", JSONArray(call("GET", designs, session = session).ifEmpty { "[]" }).getJSONObject(0).getString("format"))
    }

    /** C2: a card of the automated collections opens that collection's formats. */
    @Test
    fun anAutomatedCollectionsCardListsItsFormats() {
        val session = register("fern")
        // automation_enabled places this section among the automated collections instead of the
        // template sections.
        call("POST", "brand/companies/$activeCompanyIdBase/formats", """{"title":"Autumn","key":"autumn","automation_enabled":true,
            "formats":[{"id":"8","key":"leaf","title":"Leaf post","width":1080,"height":1080,"unit":"px"}]}""", session, "application/json")
        // The redirect starts MainActivity on its HOME tab, and the activity is built from the
        // intent it recorded.
        RedirectTarget.TAB.open(RuntimeEnvironment.getApplication(), "HOME")
        val main = Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup().get()
        waitFor { (main.currentFragment() as? Home)?.homeSections?.any { it.type == HomeSectionType.AUTOMATED } == true }
        val home = main.currentFragment() as Home
        // The row moves once the fetched sections land: it follows the first of them.
        fun card(): View? {
            val row = home.toAdapterPosition(home.homeSections.indexOfFirst { it.type == HomeSectionType.AUTOMATED })
            // The row is scrolled to so that its holder gets bound; the card is the first child of
            // the nested list.
            home.recyclerView.scrollToPosition(row)
            return (home.recyclerView.findViewHolderForAdapterPosition(row)?.itemView as? RecyclerView)?.findViewHolderForAdapterPosition(0)?.itemView
        }
        waitFor { card() != null }
        card()!!.findViewById<View>(R.id.ivTemplate).performClick()

        waitFor { (main.currentFragment() as? Formats)?.titles?.isNotEmpty() == true }
        // The collection's formats become MainActivity's current fragment and list its single
        // format.
        assertEquals(listOf("Leaf post"), (main.currentFragment() as Formats).titles)
    }

    /** The own formats' "see all" opens their order; a section dragged above another there leads it on Home too, once the order's result is back. */
    @Test
    fun theOwnFormatsOrderFromHomeReordersItsSections() {
        // A format of one's own, added on Create.
        val (main, _) = createWithABannerOfOnesOwn("hilde")

        // Home, from the bottom bar, fetches the sections and leads them with one's own formats, whose "see all" opens their order.
        arrayListOf<View>().also { main.findViewById<View>(R.id.bottomNavigation).findViewsWithText(it, main.getString(R.string.home), View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        // Three template sections are expected: one's own formats, Posters and Stories.
        waitFor { (main.currentFragment() as? Home)?.homeSections?.count { it.type == HomeSectionType.TEMPLATES } == 3 }
        val home = main.currentFragment() as Home
        // The template sections' rows as shown; other rows (the automated collections) may come between them.
        fun shownSections() = home.homeSections.indices.filter { home.homeSections[it].type == HomeSectionType.TEMPLATES }.map {
            // Each row is scrolled to and the looper is advanced 20 ms so it gets bound. An
            // unbound row maps to null, so the comparison keeps waiting until every row is shown.
            home.recyclerView.scrollToPosition(home.toAdapterPosition(it))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            (home.recyclerView.findViewHolderForAdapterPosition(home.toAdapterPosition(it)) as? TemplatesOverview.TemplateSectionViewHolder)?.title?.text?.toString()
        }
        waitFor { shownSections() == listOf(main.getString(R.string.my_formats), "Posters", "Stories") }
        // The own-formats row is found by its title, since its index depends on when the fetched
        // sections arrive.
        val row = home.toAdapterPosition(home.homeSections.indexOfFirst { it.title == main.getString(R.string.my_formats) })
        home.recyclerView.scrollToPosition(row)
        waitFor { home.recyclerView.findViewHolderForAdapterPosition(row) != null }
        home.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.bSeeAll).performClick()
        val started = waitForStarted(FormatOrderActivity::class.java)
        val order = Robolectric.buildActivity(FormatOrderActivity::class.java, started).setup().get()
        // A child count of 3 means all rows are laid out, so the third row has a row above it to
        // be dragged over.
        waitFor { order.supportFragmentManager.fragments.filterIsInstance<FormatOrder>().any { it.view != null && it.recyclerView.childCount == 3 } }

        // Stories, held, is dragged above Posters and let go.
        dragAboveThePrevious(order.supportFragmentManager.fragments.filterIsInstance<FormatOrder>().single().recyclerView, 2)

        // The order's result code goes back to MainActivity under the intent that started the
        // order, with no data.
        shadowOf(main).receiveResult(started, shadowOf(order).resultCode, null)
        // Stories now leads Posters on Home too.
        waitFor { shownSections() == listOf(main.getString(R.string.my_formats), "Stories", "Posters") }
    }
}
