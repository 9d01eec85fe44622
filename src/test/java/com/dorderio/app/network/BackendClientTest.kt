package com.dorderio.app.network

import org.robolectric.RuntimeEnvironment
import com.dorderio.app.model.Cache
import com.dorderio.app.start.BackendTest
import com.dorderio.app.ui.GlobalErrorHandlerImpl
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.core.base.getPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.dorderio.app.AppConfig as Urls
import app.di.AppConfig as Dispatchers2

/** The backend client: what a call gives back, and a design opened by id. */
class BackendClientTest : BackendTest() {
    private val api by lazy {
        val dispatchers = Dispatchers2(Dispatchers.Unconfined, Dispatchers.IO, Dispatchers.IO, Dispatchers.Default)
        ApiImpl(RuntimeEnvironment.getApplication(), dispatchers, OkHttpClient(), GlobalErrorHandlerImpl(dispatchers, 1000L))
    }

    private fun get(endpoint: String) = runBlocking {
        api.execute<Any>(endpoint, env = Urls.apiBaseUrl, doNotAppendCredentials = true)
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
        // What Cookies.kt stores when a link switches a signed-out user's environment: here, a port that nothing serves.
        getPrefs().edit().putString("prefsKeyEnvironmentOverride", "http://localhost:1/").commit()
        val response = get("config")
        assertTrue(response.isConnectionError)
        assertEquals(null, response.data)
    }

    /** Opening a design by id: the backend's design becomes a Project and its answer is kept. */
    @Test
    fun createdDesignIsFetchedAsAProjectAndCached() = runBlocking {
        register("ada")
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

    /** Calls sent as one batch: a call whose content is a ready request body sends that body, as the JSON one does. */
    @Test
    fun batchedCallsSendTheirBodies() = runBlocking {
        register("cy")
        val designs = "brand/companies/${getActiveCompanyIdBase()}/designs"
        val (responses, batch) = api.batchApiRequest<JSONObject>(listOf(
            Triple(designs, MethodType.POST, JSONObject().put("name", "Summer poster").toString().toRequestBody("application/json".toMediaType())),
            Triple(designs, MethodType.POST, JSONObject().put("name", "Winter poster"))
        ))
        assertEquals(207, batch.status)
        assertEquals(listOf("Summer poster", "Winter poster"), responses.map { it.data!!.getString("name") })
    }

    @Test
    fun unknownDesignGivesNoProjectAndCachesNothing() = runBlocking {
        register("bo")
        Cache.storage.clear() // the cache is static: earlier tests' answers stay in it
        assertNull(api.fetchProject("missing"))
        assertTrue(Cache.storage.isEmpty())
    }

    /** A call refused because a sign-in replaced its credentials on the way is sent again with the new session, which stays. */
    @Test
    fun aCallRefusedAsASignInLandsIsSentAgainSignedIn() = runBlocking {
        var signedIn = false
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            if (!signedIn) signedIn = register("quick").let { true }
            chain.proceed(chain.request())
        }.build()
        val dispatchers = Dispatchers2(Dispatchers.Unconfined, Dispatchers.IO, Dispatchers.IO, Dispatchers.Default)
        val api = ApiImpl(RuntimeEnvironment.getApplication(), dispatchers, client, GlobalErrorHandlerImpl(dispatchers, 1000L))

        val response = api.execute<JSONObject>("business/users/me", env = Urls.apiBaseUrl)
        assertEquals(200, response.status)
        assertTrue(isSignedIn)
    }
}
