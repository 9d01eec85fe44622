/*
 * Opens FabContainerActivity on the grid screens with a format passed as JSON in the item bundle,
 * and reads the listed GridTemplate items. The first test checks the photo counts, the numbering
 * within one count and each grid's cached SVG for that format. The second goes from a format's
 * templates to its grid entry, picks a two-photo grid and polls the backend until one design
 * exists.
 */
package com.dorderio.app.fragments.template

import android.os.Bundle
import com.dorderio.app.start.BackendTest
import com.dorderio.app.Screen
import com.dorderio.app.model.GridTemplate
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.core.util.toJson
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** C6: the photo-grid screen lists the stand-in's grids for 1 to 9 photos, numbered per count of photos, each kept as SVG. */
class GridTemplatesTest : BackendTest() {

    @Test
    fun theGridsOfTheBackendAreListedPerCountOfPhotos() {
        register("gina")
        // A square 1080 by 1080 format; the cached files checked below are the ones made for it.
        val format = LayoutFormat().apply { id = "square"; width = 1080f; height = 1080f }
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.GRID_TEMPLATES.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)
            .putExtra("item", Bundle().apply { putString("argLayoutFormat", format.toJson()) })).setup().get()
        waitFor { activity.supportFragmentManager.fragments.any { it is GridTemplates } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<GridTemplates>().single()

        waitFor { screen.items.any { it is GridTemplate } }
        val grids = screen.items.filterIsInstance<GridTemplate>()

        // distinct keeps the first appearance of each count, so the grids must come ordered by
        // photo count from 1 to 9.
        assertEquals((1..9).toList(), grids.map { it.photos.length() }.distinct())
        // Among the four-photo grids, indexInSet starts at 1; only the first three are checked.
        assertEquals(listOf(1, 2, 3), grids.filter { it.photos.length() == 4 }.map { it.indexInSet }.take(3))
        // Every grid's cached SVG must contain the gainsboro fill.
        assertTrue(grids.all { it.cacheFile(format).readText().contains("fill=\"gainsboro\"") })
    }

    /** A format's templates lead with its blank and its photo grids; the grids open, and the one picked makes a design. */
    @Test
    fun aFormatsGridEntryOpensTheGridsAndAPickedOneMakesADesign() {
        val session = register("greta")
        val format = LayoutFormat().apply { id = "101"; key = "square_post"; width = 1080f; height = 1080f }
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, Screen.TEMPLATES.asIntent
            .setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)
            .putExtra("item", Bundle().apply { putString("argLayoutFormat", format.toJson()) })).setup().get()
        // lastOrNull takes the fragment of the type that was added last.
        fun <T : Templates> shown(type: Class<T>) = activity.supportFragmentManager.fragments.filterIsInstance(type).lastOrNull()
        waitFor { shown(Templates::class.java)?.items?.any { it is GridTemplate } == true }
        val templates = shown(Templates::class.java)!!
        // The first GridTemplate item is the format's grid entry; its index is turned into an
        // adapter position.
        val entry = templates.toAdapterPosition(templates.items.indexOfFirst { it is GridTemplate })
        waitFor { templates.recyclerView.findViewHolderForAdapterPosition(entry) != null }
        templates.recyclerView.findViewHolderForAdapterPosition(entry)!!.itemView.performClick()

        waitFor { shown(GridTemplates::class.java)?.items?.any { it is GridTemplate } == true }
        val grids = shown(GridTemplates::class.java)!!
        val two = grids.toAdapterPosition(grids.items.indexOfFirst { it is GridTemplate && it.photos.length() == 2 })
        waitFor { grids.recyclerView.findViewHolderForAdapterPosition(two) != null }
        grids.recyclerView.findViewHolderForAdapterPosition(two)!!.itemView.performClick()

        // The designs are read back under the active company's id.
        val designs = "brand/companies/$activeCompanyIdBase/designs"
        // ifEmpty treats an empty reply as an empty array, so polling doesn't fail before the
        // first design exists.
        waitFor { JSONArray(call("GET", designs, session = session).ifEmpty { "[]" }).length() == 1 }
        // The design records the format's id, 101, not its key.
        assertEquals("101", JSONArray(call("GET", designs, session = session).ifEmpty { "[]" }).getJSONObject(0).getString("format"))
    }
}
