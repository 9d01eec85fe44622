/*
 * Applies test keys to a plain View and reads back contentDescription. Here, set writes the key's
 * dotted path, built from the nested key objects, and resetTestKey clears it back to null.
 */
package com.dorderio.app.utilities

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.utilities.test.brandKit
import com.dorderio.app.utilities.test.editor
import com.dorderio.app.utilities.test.TestKeyKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** UI test keys: a control is marked with its key's path, with any arguments appended. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TestKeyTest {
    @Test
    fun keysMarkViewsWithTheirPaths() {
        val view = View(RuntimeEnvironment.getApplication())

        editor.button.save.set(view)
        assertEquals("editor.button.save", view.contentDescription)

        // The number joins the last path part directly and the string becomes a further dotted
        // part: brandKit.button + 2 + .logo.
        brandKit.button.set(view, 2, "logo")
        assertEquals("brandKit.button2.logo", view.contentDescription)

        // resetTestKey is reached through its Kotlin file class TestKeyKt.
        TestKeyKt.resetTestKey(view)
        assertNull(view.contentDescription)
    }
}
