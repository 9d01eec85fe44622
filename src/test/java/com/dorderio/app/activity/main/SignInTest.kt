/*
 * Drives registration, sign-in, password reset, reactivation and the Google and Facebook buttons
 * through the app's own activities. The real backend endpoints are used to confirm the outcome.
 * Each test builds an activity with Robolectric, fills its views, clicks, then polls with waitFor
 * or waitForStarted, because the network work finishes off the test thread. loginStatus checks a
 * password directly against the login endpoint, independently of the app's stored token. The
 * inherited register(name, signIn = false) sets up accounts whose email and password the later
 * steps type in.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.GoogleAuthentication
import com.dorderio.app.utilities.currentUserToken
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import com.facebook.internal.FacebookInitProvider
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder
import java.time.Duration

/**
 * Register, sign in and a refused password, each through the app's own screens against the
 * backend stand-in, which the environment-override setting points the app at.
 */
class SignInTest : BackendTest() {
    /** The device is online, as the sign-in forms check before they send. */
    @Before
    fun deviceOnline() = online()

    /**
     * Email and password are URL-encoded so characters such as "@" or "+" reach the form body
     * unchanged.
     */
    private fun loginStatus(email: String, password: String) =
        status("POST", "business/users/login", "email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}")

    /** Fills the register form and sends it. */
    private fun register(name: String, email: String, password: String): RegisterActivity {
        // This form-filling register shadows the inherited one only by its parameter list. Calls
        // that pass signIn go to the inherited version.
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etName).setText(name)
        activity.findViewById<EditText>(R.id.etEmail).setText(email)
        activity.findViewById<EditText>(R.id.etPassword).setText(password)
        // Language and country are set as the fields' tags, not typed as text.
        activity.findViewById<EditText>(R.id.etLanguage).tag = "en"
        activity.findViewById<EditText>(R.id.etCountry).tag = "US"
        // Only the click is made; callers poll for the result.
        activity.findViewById<View>(R.id.bRegister).performClick()
        return activity
    }

    @Test
    fun registerCreatesTheAccount() {
        // The new account is checked by a real login call as well as by the app's token.
        register("Ann Lee", "ann@example.org", "secret-pass")

        // Until the app keeps the session too: its late write would land in the next test's preferences.
        waitFor { loginStatus("ann@example.org", "secret-pass") == 200 && currentUserToken.isNotEmpty() }
    }

    @Test
    fun aSecondTryAfterAMistakeRegisters() {
        // The empty name makes this first press fail.
        val activity = register("", "flo@example.org", "secret-pass")
        activity.findViewById<EditText>(R.id.etName).setText("Flo")
        // A second press on the same screen, with the name now filled, must still register.
        activity.findViewById<View>(R.id.bRegister).performClick()

        waitFor { loginStatus("flo@example.org", "secret-pass") == 200 && currentUserToken.isNotEmpty() }
    }

    @Test
    fun registeringAKnownEmailWithItsPasswordSignsIn() {
        // The account exists before the form is used, with the password typed below.
        register("di", signIn = false)

        // A known email with its correct password goes straight to the main screen instead of
        // failing as a duplicate.
        register("Di Ray", "di@example.org", "password-di")

        waitForStarted(MainActivity::class.java)
    }

    @Test
    fun signInLandsOnMainAndAWrongPasswordIsRefused() {
        register("bo", signIn = false)

        // The "item" extra gives the login screen its email in advance.
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("item", "bo@example.org")).setup().get()
        val password = login.findViewById<EditText>(R.id.etPassword)
        password.setText("wrong-pass")
        login.findViewById<View>(R.id.bLogin).performClick()
        val passwordLayout = login.findViewById<TextInputLayout>(R.id.tilPassword)
        // The error is set only after the backend answers, hence the wait.
        waitFor { passwordLayout.error != null }
        assertEquals(login.getString(R.string.incorrect_password), passwordLayout.error.toString())
        // A refused password leaves no token stored; the token reads as an empty string.
        assertEquals("", currentUserToken)

        // The same screen is reused with the right password, so a refusal must not block a retry.
        password.setText("password-bo")
        login.findViewById<View>(R.id.bLogin).performClick()
        waitForStarted(MainActivity::class.java)
        assertTrue(currentUserToken.isNotEmpty())
        assertTrue(login.isFinishing)
    }

    @Test
    fun aFacebookAccountIsMadeAndLandsOnMain() {
        // onFacebookLogin is called directly with a hand-built token, in place of the SDK's login.
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // What the Facebook SDK's login hands back; the SDK itself can't run here.
        register.onFacebookLogin(AccessToken("fb-token", "fb-app", "fb-user", null, null, null, null, null, null, null), "fay@example.org", "Fay", "Lo", false)

        waitForStarted(MainActivity::class.java)
        // A login with the same Facebook token now succeeds, which shows the account was created
        // with it.
        assertEquals(200, status("POST", "business/users/login", "auth_type=facebook&auth_token=fb-token"))
    }

    @Test
    fun aForgottenPasswordSendsTheResetMail() {
        register("cy", signIn = false)
        // With FORGOT_PASSWORD set, the login button sends the reset request instead of signing
        // in.
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("item", "cy@example.org").putExtra(LoginActivity.FORGOT_PASSWORD, true)).setup().get()
        login.findViewById<View>(R.id.bLogin).performClick()

        // The confirmation dialog appears only after the backend answers.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // startsWith allows text after the fixed sentence. The message is passed as the assertion
        // text so a mismatch shows it.
        assertTrue(message, message.startsWith(login.getString(R.string.we_have_sent_an_email_to_your_specified_address_etc)))
    }

    @Test
    fun aDeactivatedAccountIsReactivatedOnSignIn() {
        // Deleting "me" answers 204 and deactivates the account.
        assertEquals(204, status("DELETE", "business/users/me", session = register("ed", signIn = false)))

        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("item", "ed@example.org")).setup().get()
        login.findViewById<EditText>(R.id.etPassword).setText("password-ed")
        login.findViewById<View>(R.id.bLogin).performClick()
        // The sign-in asks in a dialog before reactivating; its positive button confirms.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        waitForStarted(MainActivity::class.java)
        // The old password works again after reactivation.
        assertEquals(200, loginStatus("ed@example.org", "password-ed"))
    }

    @Test
    fun theGoogleButtonOpensGooglesPickerOnceAtATime() {
        // No email extra is needed for the Google button.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val google = login.findViewById<View>(R.id.bLoginGoogle)
        val started = mutableListOf<ShadowActivity.IntentForResult>()
        // nextStartedActivityForResult removes each intent it returns, so matches are kept in
        // started rather than lost between polls.
        fun waitForPicker() = waitFor { shadowOf(login).nextStartedActivityForResult?.let { started.add(it) }; started.isNotEmpty() }
        google.performClick()
        waitForPicker()
        // The picker's intent is kept to answer it later.
        val picker = started.removeAt(0)
        assertEquals(GoogleAuthentication.REQUEST_CODE, picker.requestCode)

        // While Google's picker is open the button does nothing; once the user has left it, it opens it again.
        google.performClick()
        // About half a second of both looper time and real time is allowed, long enough for a
        // second picker to start if the button wrongly opened one.
        repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        // A null here shows the click made while the picker was open started nothing.
        assertNull(shadowOf(login).nextStartedActivityForResult)
        // RESULT_CANCELED stands for the user leaving the picker without choosing.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        // The main looper runs the result handling before the next click.
        shadowOf(Looper.getMainLooper()).idle()
        google.performClick()
        waitForPicker()
        // single() also checks that only one picker opened after the cancel.
        assertEquals(GoogleAuthentication.REQUEST_CODE, started.single().requestCode)
    }

    @Test
    fun theFacebookButtonAsksFacebookForTheProfileAndEmail() {
        // Robolectric installs no provider of the manifest: Facebook's, which starts its SDK, is set up as the device would.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.dorderio.wattpadcovers.FacebookInitProvider")
        // The login screen is built only after the provider, so the SDK is started when the button
        // is tapped.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.bLoginFacebook).performClick()
        val started = mutableListOf<ShadowActivity.IntentForResult>()
        waitFor { shadowOf(login).nextStartedActivityForResult?.let { started.add(it) }; started.isNotEmpty() }
        // The SDK's request is nested in a bundle under REQUEST_KEY, with the request under
        // EXTRA_REQUEST.
        val request = started.single().intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        // containsAll allows extra permissions. The list is printed on failure.
        assertTrue(request.permissions.toString(), request.permissions.containsAll(setOf("public_profile", "email")))
    }
}
