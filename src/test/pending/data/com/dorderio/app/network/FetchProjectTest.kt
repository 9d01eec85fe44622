package com.dorderio.app.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dorderio.app.AppConfig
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** Opening a design by id: the backend's design becomes a Project and its answer is kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FetchProjectTest {
    private lateinit var backend: BackendServer
    private lateinit var api: ApiImpl

    @Before
    fun setUp() {
        backend = BackendServer.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        PrefsRegistry.getOrCreatePreferences(app)
        getPrefs().edit().putString("prefsKeyEnvironmentOverride", backend.baseUrl()).commit()
        val dispatchers = app.di.AppConfig(Dispatchers.Unconfined, Dispatchers.IO, Dispatchers.IO, Dispatchers.Default)
        api = ApiImpl(app, dispatchers, OkHttpClient(), GlobalErrorHandlerImpl(dispatchers, 1000L))
        val form = FormBody.Builder().add("email", "ada@example.com").add("password", "correct horse").add("name", "Ada Lovelace").build()
        val session = runBlocking { api.execute<JSONObject>("business/users", form, AppConfig.apiBaseUrl, doNotAppendCredentials = true) }.data!!
        getPrefs().edit().putString("user_token", session.getString("user_token")).putString("user_hash", session.getString("user_hash")).commit()
    }

    @After
    fun tearDown() {
        backend.stop()
        Cache.storage.clear()
    }

    @Test
    fun createdDesignIsFetchedAsAProjectAndCached() = runBlocking {
        val created = api.execute<JSONObject>(
            "brand/companies/${getActiveCompanyIdBase()}/designs",
            JSONObject().put("name", "Summer poster").toString().toRequestBody(),
            AppConfig.apiBaseUrl
        ).data!!
        val id = created.getString("encoded_id")

        val project = api.fetchProject(id)!!

        assertEquals(id, project.projectId)
        assertEquals("Summer poster", project.title)
        val cached = Cache.storage[AppConfig.apiBaseUrl + "brand/companies/${getActiveCompanyIdBase()}/designs/$id"] as String
        assertEquals("Summer poster", JSONObject(cached).getString("name"))
    }

    @Test
    fun unknownDesignGivesNoProjectAndCachesNothing() = runBlocking {
        assertNull(api.fetchProject("missing"))
        assertTrue(Cache.storage.isEmpty())
    }
}
