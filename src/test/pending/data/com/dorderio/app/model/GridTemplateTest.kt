package com.dorderio.app.model

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dorderio.core.base.setup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The photo grids screen reads the kept "grid/fetch" answer: grids numbered per count of photos, each drawn as SVG. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GridTemplateTest {

    @Test
    fun gridsWithTheSameCountOfPhotosAreNumberedInTurn() {
        ApplicationProvider.getApplicationContext<Application>().setup {}
        fun grid(cells: Int) = (1..cells).joinToString(",", "{\"arrangement\":{", "},\"defs\":\"<rect id=\\\"photo_1\\\"/>\",\"svg\":\"<use/>\"}") { "\"$it\":{}" }
        GridTemplate.dataFile().writeText("{\"STATUS\":\"SUCCESS\",\"MESSAGE\":[${grid(4)},${grid(4)},${grid(5)}]}")

        val grids = GridTemplate.readAll()

        assertEquals(listOf(1, 2, 1), grids.map { it.indexInSet })
        assertEquals(listOf(4, 4, 5), grids.map { it.photos.length() })
        assertTrue(grids[0].svg.contains("fill=\"gainsboro\""))
    }

    @Test
    fun aFailedAnswerGivesNoGrids() {
        ApplicationProvider.getApplicationContext<Application>().setup {}
        GridTemplate.dataFile().writeText("{\"STATUS\":\"FAIL\"}")
        assertEquals(0, GridTemplate.readAll().size)
    }
}
