package com.dorderio.app.model

import com.dorderio.app.Dorderio
import com.dorderio.app.start.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** A blank design of one's own size is made in pixels rounded to whole ones, and in other units as given. */
class DesignRepositoryTest : BackendTest() {
    private fun madeFormat(unit: String, size: Size) =
        runBlocking { Dorderio.designRepository.createBlankDesign(preferredSizeUnit = unit, designSize = size, folderId = 0) }.data!!.getJSONObject("custom_format")

    @Test
    fun pixelsAreRoundedAndInchesKeepTheirFraction() {
        register("sizes")
        madeFormat("px", Size(1080.6, 1920.4)).let { assertEquals("1081x1920", "${it.get("width")}x${it.get("height")}") }
        madeFormat("in", Size(2.5f, 3.5f)).let { assertEquals("2.5x3.5", "${it.get("width")}x${it.get("height")}") }
    }
}
