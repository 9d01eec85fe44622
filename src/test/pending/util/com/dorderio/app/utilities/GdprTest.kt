package com.dorderio.app.utilities

import java.util.TimeZone
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Whether the GDPR may apply is read from country codes and time zones. */
class GdprTest {

    @Test
    fun europeanCountriesAndTimeZonesCountAndOthersDont() {
        assertTrue("de ".gdprMayApply)
        assertTrue("GB".gdprMayApply)
        assertFalse("us".gdprMayApply)
        assertFalse("".gdprMayApply)
        assertTrue(TimeZone.getTimeZone("Europe/Berlin").gdprMayApply)
        assertFalse(TimeZone.getTimeZone("America/New_York").gdprMayApply)
    }
}
