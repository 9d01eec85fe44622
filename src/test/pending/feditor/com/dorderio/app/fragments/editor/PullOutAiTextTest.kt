package com.dorderio.app.fragments.editor

import com.dorderio.core.base.getPrefs
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** The AI writer of the editor: the prompt goes to the backend, which writes the text handed back. */
@RunWith(RobolectricTestRunner::class)
class PullOutAiTextTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = BackendServer.start()
        getPrefs().edit().putString("prefsKeyEnvironmentOverride", backend.baseUrl()).commit()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun thePromptComesBackAsTheTextWritten() = runBlocking {
        val response = AiRepository(Gson()).sendAiRequest("a sale on shoes today")
        assertEquals("A sale on shoes today.", response.text)
    }
}
