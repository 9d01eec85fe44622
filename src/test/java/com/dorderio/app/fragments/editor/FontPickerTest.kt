package com.dorderio.app.fragments.editor

import com.dorderio.app.activity.main.FontPickerActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.Fonts
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL

/** The font picker on a fresh install: the fonts the backend has, from its config and its font library. */
class FontPickerTest : BackendTest() {
    companion object {
        /** The backend has its font before the app starts and loads the config. */
        @JvmStatic
        @BeforeClass
        fun addFontToTheBackend() {
            (URL(backend.baseUrl() + "api/library/fonts").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write("""{"family":"Lobster","category":"display","variants":["regular"],"subsets":["latin"],"files":{"regular":"${backend.baseUrl()}fonts/Lobster.ttf"}}""".toByteArray()) }
                assertEquals(200, responseCode)
            }
        }
    }

    @Test
    fun thePickerListsTheFontsTheBackendHas() {
        // Nothing loaded yet, as on a fresh install (earlier test classes leave their fonts behind).
        Fonts.GOOGLE.clear()
        Fonts.SUPPORTED = emptyList()

        val activity = Robolectric.buildActivity(FontPickerActivity::class.java).setup().get()
        waitFor { activity.supportFragmentManager.fragments.any { it is FontPicker } }
        val picker = activity.supportFragmentManager.fragments.first { it is FontPicker } as FontPicker

        waitFor { picker.fonts.isNotEmpty() }
        assertEquals(listOf("Lobster"), picker.fonts.map { it.familyName })
    }
}
