package com.dorderio.app

import com.dorderio.app.start.BackendTest
import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.utilities.RedirectTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A redirect that names its target opens that target's screen with the value, and the router closes. */
class RedirectActivityTest : BackendTest() {

    @Test
    fun aChosenTargetOpensItsScreenWithTheValue() {
        val app = RuntimeEnvironment.getApplication()
        RedirectTarget.TAB.redirect(app, "PDFS")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RedirectActivity::class.java.name, intent.component?.className)

        val router = Robolectric.buildActivity(RedirectActivity::class.java, intent).setup().get()

        val opened = shadowOf(router).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals("TAB", opened.getStringExtra("argTarget"))
        assertEquals("PDFS", opened.getStringExtra("item"))
        assertTrue(router.isFinishing)
    }
}
