package com.dorderio.app.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.greenrobot.event.EventBus
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Company
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.handleLoginResponse
import com.dorderio.app.utilities.openPdfFromUrl
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.backend.BackendServer
import stubs.backend.grantFeature
import java.net.HttpURLConnection
import java.net.URL

/** What the job tests share: the backend stand-in that the app is pointed at (one per test class), calls to it, a signed-in user and a wait on the main looper. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
abstract class BackendTest {
    companion object {
        lateinit var backend: BackendServer

        /**
         * Compose's main dispatcher and frame clock are one for the whole test run, and Robolectric empties the
         * main looper between tests: a frame that a test's screens still waited for (a spinner's, say) would be
         * lost, and no later test would recompose. A test ends with its screens' compositions disposed and
         * their last frames run.
         */
        fun disposeCompositions(activities: List<Activity>) {
            fun dispose(view: View) {
                if (view is AbstractComposeView) view.disposeComposition()
                if (view is ViewGroup) for (i in 0 until view.childCount) dispose(view.getChildAt(i))
            }
            activities.forEach { it.window?.peekDecorView()?.let(::dispose) }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        }

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendServer.start()
            System.setProperty(StartDorderio.BACKEND_PROPERTY, backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            // The app's shared download client outlives the class: its calls and kept connections to this stand-in go with it.
            com.dorderio.app.utilities.httpClient().run { dispatcher.cancelAll(); connectionPool.evictAll() }
            backend.stop()
            System.clearProperty(StartDorderio.BACKEND_PROPERTY)
        }
    }

    /** FileProvider keeps each authority's folders in a static cache that outlives a test's application (and its folders): a test starts without it. */
    @Before
    fun forgetTheFileProvidersFolders() = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").run {
        isAccessible = true
        (get(null) as MutableMap<*, *>).clear()
    }

    /** The app's memory cache (lists and when they were fetched among them, the brand kits' assets, the notification channels made) outlives a test class's application: a test starts with it empty, as a new process does. */
    @Before
    fun startWithAnEmptyCache() { Cache.clear(); com.dorderio.app.model.clearBrandKitCaches(); com.dorderio.core.util.createdNotificationChannelIds.clear() }

    private val activities = ArrayList<Activity>()

    @Before
    fun keepTheActivitiesStarted() = RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { activities += activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })

    @After
    fun disposeTheCompositions() = disposeCompositions(activities)

    /** The app-wide work (Dorderio.appScope's) running as the test began. */
    private lateinit var appWork: Set<Job>

    @Before
    fun noteTheAppsWork() { appWork = Dorderio.appScope.coroutineContext.job.children.toSet() }

    /**
     * Robolectric empties the main looper between tests, and with it the resumptions that the coroutines of a test's
     * screens still waited for: such a coroutine would never end, and a lock or flag that it held (the inbox's static
     * notificationsLock, the photo search's PendingSearchState.running) would stay held for every later test. A test ends
     * with its activities' coroutines cancelled and ended, and the app-wide work that it started ended.
     */
    @After
    fun endTheScreensCoroutines() {
        val jobs = activities.filterIsInstance<LifecycleOwner>().map { it.lifecycleScope.coroutineContext.job.apply { cancel() } } +
            Dorderio.appScope.coroutineContext.job.children.filter { it !in appWork }
        waitFor { jobs.all { it.isCompleted } }
    }

    /**
     * The EventBus is one for the whole test run: a test's screens, never destroyed, would answer the events of
     * later tests. A test ends with each activity that it created and their fragments unregistered from it.
     */
    @After
    fun unregisterTheScreensFromEvents() {
        fun unregister(subscriber: Any) { if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber) }
        fun unregister(fragments: FragmentManager): Unit = fragments.fragments.forEach { unregister(it); if (it.isAdded) unregister(it.childFragmentManager) }
        activities.forEach { unregister(it); if (it is FragmentActivity) unregister(it.supportFragmentManager) }
    }

    /** Calls the stand-in straight, as another device would; [session] signs the call. */
    fun call(method: String, path: String, body: String? = null, session: JSONObject? = null, type: String = "application/x-www-form-urlencoded"): String =
        open(method, path, body, session, type).let { (if (it.responseCode < 400) it.inputStream else it.errorStream).bufferedReader().readText() }

    /** The status that the stand-in answers such a call with. */
    fun status(method: String, path: String, body: String? = null, session: JSONObject? = null): Int =
        open(method, path, body, session, "application/x-www-form-urlencoded").responseCode

    private fun open(method: String, path: String, body: String?, session: JSONObject?, type: String): HttpURLConnection {
        val connection = URL(backend.baseUrl() + "api/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (session != null)
            connection.setRequestProperty("Authorization", okhttp3.Credentials.basic(session.getString("user_token"), session.getString("user_hash")))
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", type)
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection
    }

    /** Registers [name] on the stand-in; [signIn] keeps the session on this device as a sign-in does. */
    fun register(name: String, signIn: Boolean = true): JSONObject =
        JSONObject(call("POST", "business/users", "email=$name%40example.org&password=password-$name&first_name=$name")).also {
            if (signIn) RuntimeEnvironment.getApplication().handleLoginResponse(it, null, false)
        }

    /** Makes a workspace of [session]'s user with the PDF tools, and makes it the one open on this device; gives the workspace. */
    fun openPdfToolsWorkspace(session: JSONObject): JSONObject =
        JSONObject(call("POST", "brand/companies", JSONObject().put("name", "Print shop").toString(), session, "application/json")).also {
            backend.grantFeature(it.getLong("id"), "pdf_editor_enabled")
            Cache.setCurrentCompany(Company(it.put("pdf_editor_enabled", true)))
            getPreferences().edit().putLong("prefsKeyActiveCompany", it.getLong("id")).commit()
        }

    /** Uploads a one-page PDF named [name] to the stand-in's file store, as the app's upload does; gives its url. */
    fun uploadPdf(name: String, session: JSONObject): String {
        val boundary = "b0undary"
        return JSONObject(call("POST", "versionphoto/directupload",
            "--$boundary\r\nContent-Disposition: form-data; name=\"path\"\r\n\r\npdfs\r\n" +
            "--$boundary\r\nContent-Disposition: form-data; name=\"userfile\"; filename=\"$name\"\r\nContent-Type: application/pdf\r\n\r\n" +
            "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n" +
            "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\r\n--$boundary--\r\n",
            session, "multipart/form-data; boundary=$boundary")).getString("url")
    }

    /**
     * Waits until the backend tells [session]'s user that a file it made is ready (a SUCCESS among the notifications), opens
     * it from there as the app does, and gives the file's address.
     */
    fun openReadyFile(session: JSONObject): String {
        var ready: JSONObject? = null
        waitFor {
            val list = JSONObject(call("GET", "app/notification", session = session)).getJSONArray("notifications")
            ready = (0 until list.length()).map(list::getJSONObject).firstOrNull { it.optString("status") == "SUCCESS" }
            ready != null
        }
        val url = ready!!.getString("file_url")
        kotlinx.coroutines.GlobalScope.launch { RuntimeEnvironment.getApplication().openPdfFromUrl(ready!!.getString("data_url")) }
        var opened = false
        waitFor {
            opened = opened || generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .any { (it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it).dataString == url }
            opened
        }
        return url
    }

    /** The device is online, as the app checks before it sends. */
    fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    /** Waits until the app starts an activity of class [activity], and gives its intent. */
    fun waitForStarted(activity: Class<*>): Intent {
        var started: Intent? = null
        waitFor {
            started = started ?: generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull { it.component?.className == activity.name }
            started != null
        }
        return started!!
    }

    /** Holds the row at [position] of [list], drags it above the row before it and lets it go, as a finger does. */
    fun dragAboveThePrevious(list: androidx.recyclerview.widget.RecyclerView, position: Int) {
        val row = list.getChildAt(position)
        val x = row.width / 2f
        val y = row.top + row.height / 2f
        val down = android.os.SystemClock.uptimeMillis()
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        for (step in 1..4)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, y - step * row.height * 0.4f, 0))
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y - 1.6f * row.height, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    /** Runs the main looper, its clock moving on, until [done] holds; the app's calls finish on background threads. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }
}
