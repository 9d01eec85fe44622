package com.dorderio.app.network

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.model.Cache
import com.dorderio.app.ui.GlobalErrorHandlerImpl
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.core.base.PrefsRegistry
import com.dorderio.core.base.getPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import com.dorderio.app.AppConfig as Urls
import app.di.AppConfig as Dispatchers2

/** The backend client: where AppConfig points it, and what a call gives back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendClientTest {
    private lateinit var backend: BackendServer
    private lateinit var api: ApiImpl

    @Before
    fun setUp() {
        backend = BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        PrefsRegistry.getOrCreatePreferences(app)
        // What Cookies.kt stores when a link switches a signed-out user's environment.
        getPrefs().edit().putString("prefsKeyEnvironmentOverride", backend.baseUrl()).commit()
        val dispatchers = Dispatchers2(Dispatchers.Unconfined, Dispatchers.IO, Dispatchers.IO, Dispatchers.Default)
        api = ApiImpl(app, dispatchers, OkHttpClient(), GlobalErrorHandlerImpl(dispatchers, 1000L))
    }

    @After
    fun tearDown() {
        backend.stop()
        Cache.storage.clear()
    }

    private fun signUp() = runBlocking {
        val form = FormBody.Builder().add("email", "ada@example.com").add("password", "correct horse").add("name", "Ada Lovelace").build()
        val session = api.execute<JSONObject>("business/users", form, Urls.apiBaseUrl, doNotAppendCredentials = true).data!!
        getPrefs().edit().putString("user_token", session.getString("user_token")).putString("user_hash", session.getString("user_hash")).commit()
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

    /** Opening a design by id: the backend's design becomes a Project and its answer is kept. */
    @Test
    fun createdDesignIsFetchedAsAProjectAndCached() = runBlocking {
        signUp()
        val created = api.execute<JSONObject>(
            "brand/companies/${getActiveCompanyIdBase()}/designs",
            JSONObject().put("name", "Summer poster").toString().toRequestBody(),
            Urls.apiBaseUrl
        ).data!!
        val id = created.getString("encoded_id")

        val project = api.fetchProject(id)!!

        assertEquals(id, project.projectId)
        assertEquals("Summer poster", project.title)
        val cached = Cache.storage[Urls.apiBaseUrl + "brand/companies/${getActiveCompanyIdBase()}/designs/$id"] as String
        assertEquals("Summer poster", JSONObject(cached).getString("name"))
    }

    @Test
    fun unknownDesignGivesNoProjectAndCachesNothing() = runBlocking {
        signUp()
        assertNull(api.fetchProject("missing"))
        assertTrue(Cache.storage.isEmpty())
    }
}
