package com.dorderio.app.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dorderio.app.ui.GlobalErrorHandlerImpl
import com.dorderio.core.base.PrefsRegistry
import com.dorderio.core.base.getPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import com.dorderio.app.AppConfig as Urls

/** The backend client: where AppConfig points it, and what a call gives back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendClientTest {
    private lateinit var backend: BackendServer
    private lateinit var api: ApiImpl

    @Before
    fun setUp() {
        backend = BackendServer.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        PrefsRegistry.getOrCreatePreferences(app)
        // What Cookies.kt stores when a link switches a signed-out user's environment.
        getPrefs().edit().putString("prefsKeyEnvironmentOverride", backend.baseUrl()).commit()
        val dispatchers = app.di.AppConfig(Dispatchers.Unconfined, Dispatchers.IO, Dispatchers.IO, Dispatchers.Default)
        api = ApiImpl(app, dispatchers, OkHttpClient(), GlobalErrorHandlerImpl(dispatchers, 1000L))
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun get(endpoint: String) = runBlocking {
        api.execute<Any>(endpoint, env = Urls.apiBaseUrl, doNotAppendCredentials = true)
    }

    @Test
    fun environmentOverridePointsTheApiAtThatServer() {
        assertEquals(backend.baseUrl() + "api/", Urls.apiBaseUrl)
        getPrefs().edit().remove("prefsKeyEnvironmentOverride").commit()
        assertEquals("https://studio.example/api/", Urls.apiBaseUrl)
    }

    @Test
    fun configIsFetchedFromTheBackend() {
        val response = get("config")
        assertEquals(200, response.status)
        assertTrue(response.data is JSONObject)
        assertTrue(response.success)
    }

    @Test
    fun unknownEndpointIsAFailureButNoConnectionError() {
        val response = get("no/such/thing")
        assertEquals(404, response.status)
        assertFalse(response.success)
        assertFalse(response.isConnectionError)
    }

    @Test
    fun unreachableBackendAnswersNoConnection() {
        backend.stop()
        val response = get("config")
        assertTrue(response.isConnectionError)
        assertEquals(null, response.data)
    }
}
