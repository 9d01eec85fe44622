package com.dorderio.app

import com.dorderio.app.start.BackendTest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.start.Start
import com.dorderio.app.utilities.availableCredit
import com.dorderio.app.utilities.currentUserToken
import com.dorderio.app.utilities.isGuestMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import stubs.backend.grantCredits

/** The landing screen's ways in without the sign-in form: a link's token and hash, SSO, and guest mode. */
class LandingActivityTest : BackendTest() {
    @Test
    fun aLinksTokenAndHashSignInDirectly() {
        val session = register("dee", signIn = false)

        val link = Uri.parse(backend.baseUrl() + "create/designs")
        Robolectric.buildActivity(LandingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LandingActivity::class.java)
            .putExtra("user_token", session.getString("user_token")).putExtra("user_hash", session.getString("user_hash")).setData(link)).setup()

        assertEquals(link, waitForStarted(MainActivity::class.java).data)
        assertEquals(session.getString("user_token"), currentUserToken)
    }

    /** Taps Log in via SSO on the landing screen and names this machine's workspace; the SSO screen opens on its sign-in page. */
    private fun openSso(): ContainerActivity {
        val landing = Start.launch(Start.intentFor(null))
        landing.findViewById<View>(R.id.bSso).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.etWorkspace)!!.setText(backend.baseUrl())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return Robolectric.buildActivity(ContainerActivity::class.java, waitForStarted(ContainerActivity::class.java)).setup().get()
    }

    /** SSO signs in through the workspace's sign-in page, and the app knows the account's credits at once. */
    @Test
    fun ssoSignsInThroughTheWorkspacesSignInPage() {
        register("sue", signIn = false)
        backend.grantCredits("sue@example.org", 2)

        // The SSO screen shows the workspace's sign-in page, where the user signs in; the web view can't run here, so the page's form is sent as it would be.
        val sso = openSso()
        val webView = sso.findViewById<WebView>(com.dorderio.core.R.id.wv)
        val page = URL(shadowOf(webView).lastLoadedUrl)
        val signIn = (page.openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            doOutput = true
            outputStream.use { it.write("email=sue%40example.org&password=password-sue".toByteArray()) }
        }
        // The page sends the web view on to the redirect page with the session's cookies.
        val redirect = URL(page, signIn.getHeaderField("Location")).toString()
        val cookies = signIn.headerFields.filterKeys { "Set-Cookie".equals(it, true) }.values.single()
        cookies.forEach { CookieManager.getInstance().setCookie(redirect, it) }
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        webView.loadUrl(redirect)

        waitForStarted(MainActivity::class.java)
        assertEquals(cookies.first { it.startsWith("user_token=") }.substringAfter('=').substringBefore(';'), currentUserToken)
        assertTrue(sso.isFinishing)
        assertEquals(2, availableCredit)
    }

    /** On a first SSO sign-in the sign-in page goes on to another page of its host before the host has set any cookie. */
    @Test
    fun ssoSignInPageGoesOnBeforeAnyCookieIsSet() {
        val sso = openSso()
        val webView = sso.findViewById<WebView>(com.dorderio.core.R.id.wv)

        val next = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(shadowOf(webView).lastLoadedUrl.replaceFirst("http://", "https://"))
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertFalse(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, next))
    }

    @Test
    fun aBannedAccountsLogOutTellsTheUserAndOffersSupport() {
        register("ben")
        Dorderio.appScope.launch { Dorderio.repository.api.logout("403 on GET business/users/me") }

        val landing = Robolectric.buildActivity(LandingActivity::class.java, waitForStarted(LandingActivity::class.java)).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(landing.getString(R.string.your_account_has_been_blocked), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val mail = shadowOf(landing).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(landing.getString(R.string.support_at_app_com), mail.data!!.schemeSpecificPart)
        assertEquals("Banned user", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun guestModeEntersTheAppWithoutAnAccount() {
        val landing = Start.launch(Start.intentFor(null))
        landing.findViewById<android.view.View>(R.id.bGuest).performClick()

        waitForStarted(MainActivity::class.java)
        assertTrue(isGuestMode)
        assertTrue(landing.isFinishing)
    }
}
