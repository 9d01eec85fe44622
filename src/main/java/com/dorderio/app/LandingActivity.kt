package com.dorderio.app

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.activity.main.LoginActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.activity.main.RegisterActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.network.UserRepository
import com.dorderio.app.network.model.NetworkResponse
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.LogOutFlow
import com.dorderio.app.utilities.checkIfNeedsUpdate
import com.dorderio.app.utilities.getDorderioCompany
import com.dorderio.app.utilities.getDynamicLink
import com.dorderio.app.utilities.getPreferences as appPreferences
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.utilities.mayUseCompanyFlow
import com.dorderio.app.utilities.setActiveCompany
import com.dorderio.core.base.editDefault
import com.dorderio.core.base.prefs
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.setErrorById
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.stripHttpScheme
import com.dorderio.wattpadcovers.R
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The launcher: a splash that fades into the intro, then the choices to sign in, register or go on
 * as a guest. A signed-in user goes straight on to the app; links that carry credentials sign in.
 */
class LandingActivity : Hilt_LandingActivity() {

    companion object {
        /** Guards [dynamicLinkChecked] and [signInRequested], which the link lookup and the buttons share. */
        @JvmField
        val dynamicLinkLock = Any()

        /** Keeps the header above the content, and the content at the bottom while it fits. */
        fun fixHeaderPosition(flRoot: View?, content: View?, llAppLogo: View?, header: View) {
            val fix = FixHeaderPosition(WeakReference(flRoot), WeakReference(content), WeakReference(llAppLogo))
            header.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                if (HeaderHasHeight(v)) fix(v)
            }
        }
    }

    // Set by DaggerHiltComponents_ApplicationC.ActivityCImpl.injectLandingActivityMembers.
    lateinit var applicationScope: CoroutineScope
    lateinit var formatsRepository: FormatsRepository
    lateinit var userRepository: UserRepository

    override val layoutId: Int
        get() = R.layout.start_landing

    private val bindRoot = LandingRootLookup(this, R.id.flRoot)
    private val bindSplash = LandingSplashLookup(this, R.id.vSplash)
    private val bindContent = LandingContentLookup(this, R.id.llContent)
    private val bindHeader = LandingHeaderLookup(this, R.id.llAppLogo)
    private val bindEmail = LandingEmailLookup(this, R.id.etEmail)
    private val bindEmailInput = LandingEmailInputLookup(this, R.id.tilEmail)
    private val bindLogin = LandingLoginLookup(this, R.id.bLogin)
    private val bindRegister = LandingRegisterLookup(this, R.id.bRegister)
    private val bindProgress = LandingProgressLookup(this, R.id.pbLanding)
    private val bindGuest = LandingGuestLookup(this, R.id.bGuest)
    private val bindLogo = LandingLogoLookup(this, R.id.ivAppLogo)
    private val bindSplashLogo = LandingSplashLogoLookup(this, R.id.ivLogo)
    private val bindFontsRights = LandingFontsRightsLookup(this, R.id.cbFontsRights)

    fun rootLayout(): View? = bindRoot()
    fun getSplashView(): View = bindSplash()
    fun getMainView(): View? = bindContent()
    val bottomContent: View get() = bindContent()
    fun emailField(): EditText = bindEmail() as EditText
    val emailInput: EditText get() = emailField()
    val logoImage: ImageView? get() = bindLogo() ?: bindSplashLogo()
    fun fontsRightsCheckBox(): CompoundButton? = bindFontsRights()

    /** Set once the link lookup has answered; sign-in asked for before that waits for it. */
    var dynamicLinkChecked = false
    var signInRequested = false

    /** True until this install has once shown the landing screen. */
    val isFirstLaunch: Boolean by lazy { !appPreferences().getBoolean("prefsKeyLandingShown", false) }
    val isLoggedIn: Boolean get() = isSignedIn

    /** A workspace that signs in through SSO was chosen (SsoLogInAction keeps it in the default preferences). */
    val isSsoEnabled: Boolean get() = !prefs().getString("prefsKeySsoWorkspace", null).isNullOrEmpty()

    private var restored = false
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restored = savedInstanceState != null
        // A forced update that the update config asks for blocks a signed-out user at the start (the main screen checks for the signed-in).
        if (savedInstanceState == null && !isLoggedIn) checkIfNeedsUpdate()

        bindLogin().setOnClickListener { requestSignIn() }
        bindRegister().setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java).putExtra("item", emailField().text.toString()).setData(intent.data)) }
        bindGuest()?.setOnClickListener { GuestModeClick(this)() }
        findViewById<View>(R.id.bSso)?.setOnClickListener { showSsoLogIn() }
        fixHeaderPosition(rootLayout(), bottomContent, bindHeader(), bindHeader())

        // Keeps the intro hidden until the splash has gone.
        if (!shouldSkipIntroAnimation()) bottomContent.translationY = getDisplaySize().y.toFloat()

        val token = intent.getStringExtra("user_token")
        val hash = intent.getStringExtra("user_hash")
        if (token != null && hash != null)
            lifecycleScope.launch { logInDirectly(intent.data, intent.getStringExtra("argCompanyDomain"), token, hash) }
        else
            getDynamicLink(LandingActivityHandleDynamicLink(null, savedInstanceState))

        // A banned account's logout (LogOutOnBan) lands here: the user is told, and may write to support.
        if (savedInstanceState == null && intent.getIntExtra("argLogOutFlow", -1) == LogOutFlow.BAN.ordinal)
            alertCompat(R.string.your_account_has_been_blocked) {
                positiveButton(android.R.string.ok, BannedDialogNoOpListener)
                negativeButton(R.string.contact_support, ContactSupportListener(this@LandingActivity))
            }.showCompat()
    }

    /** Without a link: a signed-in user goes on to the app, anyone else sees the intro. */
    fun startDefaultFlow(savedInstanceState: Bundle?) {
        if (isLoggedIn) {
            LandingActivityInitDorderio(this, false)
            return
        }
        // Read before it is stored, so the intro still plays as a first launch this time.
        if (isFirstLaunch) appPreferences().edit().putBoolean("prefsKeyLandingShown", true).apply()
        OnCreateAction.run { invokeOn(savedInstanceState != null) }
        lifecycleScope.launch { playSplashIntro(bindHeader()) }
    }

    /** Shows which choices apply: the e-mail field and guest mode only to a signed-out user. */
    fun updateUi() {
        val signedOut = !isLoggedIn
        bottomContent.visibility = if (signedOut) View.VISIBLE else View.GONE
        bindEmailInput().visibility = if (signedOut) View.VISIBLE else View.GONE
        bindGuest()?.visibility = if (signedOut) View.VISIBLE else View.GONE
        fontsRightsCheckBox()?.visibility = View.GONE
    }

    fun shouldSkipIntroAnimation(): Boolean = restored || isLoggedIn

    /** A shown toolbar takes one more logo margin of the header's room. */
    fun usesExtraHeaderOffset(): Boolean = tb()?.isShown == true

    fun getDisplaySize(): Point = Point(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)

    override val progressMain: View?
        get() = bindProgress()

    /** [visibility] of the progress; the choices can't be pressed while it shows. */
    fun setLoadingState(visibility: Int) {
        loading = visibility == View.VISIBLE
        setProgressVisibility(visibility)
        bindLogin().isEnabled = !loading
        bindRegister().isEnabled = !loading
    }

    fun canProceed(): Boolean = !isFinishing && !loading

    /** A typed address must be valid; sign-in waits for the link lookup, as a link may sign in by itself. */
    private fun requestSignIn() {
        val email = emailField().text.toString().trim()
        if (email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            EmailValidationAction(this)(email)
            return
        }
        val checked = synchronized(dynamicLinkLock) {
            signInRequested = true
            dynamicLinkChecked
        }
        if (checked) openSignIn()
    }

    fun openSignIn(animateDeepLink: Boolean = false, intent: Uri? = null) {
        val email = emailField().text.toString()
        startActivity(Intent(this, LoginActivity::class.java)
            .putExtra("item", email)
            .putExtra("argCompanyDomain", this.intent.getStringExtra("argCompanyDomain"))
            .setData(intent ?: this.intent.data))
        if (animateDeepLink) overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /** A link with the user's credentials (token and hash, as retrieveCredentialsFrom gives them) signs in. */
    fun signInWithToken(email: String, upgradeToken: String, company: String?, deepLink: Uri) {
        intent.putExtra("argCompanyDomain", company)
        lifecycleScope.launch { logInDirectly(deepLink, company, email, upgradeToken) }
    }

    /**
     * Asks for the workspace's URL, whose host tells the SSO sign-in address (see SsoLogInAction);
     * the SSO screen answers with cmdSsoLoggedIn.
     */
    fun showSsoLogIn() {
        val view = layoutInflater.inflate(R.layout.dialog_sso_log_in, null)
        val input = view.findViewById<EditText>(R.id.etWorkspace)
        val progress = view.findViewById<View>(R.id.pbSso)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.log_in_via_sso)
            .setView(view)
            .setPositiveButton(R.string.action_continue, null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        // Set after show, so that the dialog stays open while the address is asked for.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val url = input.text.toString().trim()
            if (url.isEmpty()) {
                input.setErrorById(R.string.please_enter_your_workspace_url)
                return@setOnClickListener
            }
            val workspace = Ref.ObjectRef<String>().apply { element = url.stripHttpScheme().trimEnd('/') }
            // The workspace's own host, https unless the URL names its scheme.
            val env = url.substringBefore(workspace.element).ifEmpty { "https://" } + workspace.element.substringBefore('/') + "/"
            progress.visibility = View.VISIBLE
            SsoLogInAction(dialog, "sso/url", env, progress, workspace, this)()
        }
    }

    /** The SSO screen reached its redirect page: the session it was given (token, hash, company domain) signs in. */
    override fun onEventMainThread(event: Event) {
        if (event.type == "cmdSsoLoggedIn") {
            val token = event.url
            // string falls back on the token when the hash is missing.
            val hash = event.string?.takeUnless { it === token }
            lifecycleScope.launch { logInDirectly(null, event.obj as? String, token, hash) }
        }
    }

    fun continueAsGuest(showIntro: Boolean) {
        Analytics.track("Continue as guest", mapOf("intro" to showIntro))
        enterApp(bypassRegistrationAvailable = false)
    }

    /** Enters the app as a guest: guest mode ("offline_mode") is what the rest of the app reads. */
    fun enterApp(bypassRegistrationAvailable: Boolean) {
        com.dorderio.core.base.defaultPrefs().edit().putBoolean("offline_mode", true).apply()
        intent.putExtra("argBypassRegistration", bypassRegistrationAvailable)
        continueToApp()
    }

    fun continueToApp() {
        startActivity(Intent(this, MainActivity::class.java).setData(intent.data).putExtras(intent))
        finish()
    }

    fun signInWithProvider(provider: String, newUser: Boolean, companyDomain: String?, redirectUri: Uri?) {
        reportLogin(provider, true)
        // The session's token and hash are kept already; isSignedIn reads this flag.
        editDefault().putBoolean("not_logged_in", true).apply()
        intent.putExtra("argCompanyDomain", companyDomain).putExtra("argNewUser", newUser)
        intent.data = redirectUri ?: intent.data
        lifecycleScope.launch { proceedInCompany(provider, companyDomain) }
    }

    /**
     * The account is read and the workspace is picked as the sign-in screens do (fetchCompaniesAndProceed: [companyDomain] asked for, this
     * intent's, the saved one, the first), and made the active one; none leaves the personal space. A failed fetch offers a retry.
     */
    private suspend fun proceedInCompany(provider: String, companyDomain: String?) {
        Dorderio.repository.refreshSession("sign in")
        val response = Dorderio.repository.getCompanies()
        if (response !is NetworkResponse.Success) {
            handleLoginFailure(provider, response.toString(), null) { lifecycleScope.launch { proceedInCompany(provider, companyDomain) } }
            return
        }
        (if (mayUseCompanyFlow) pickCompany(companyDomain, response.data, intent) else getDorderioCompany())?.let { setActiveCompany(it.id, true) }
        continueToApp()
    }

    fun reportLogin(provider: String, success: Boolean) {
        Analytics.track("Log in", mapOf("provider" to provider, "success" to success))
    }

    fun logIn(provider: String, success: Boolean) = reportLogin(provider, success)

    /** An answer without a body means the server wasn't reached, which going online can mend. */
    fun isRecoverableError(provider: String, json: Any?, email: String?, userHash: String?): Boolean = json == null

    fun handleLoginFailure(provider: String, code: String, email: String?, retry: () -> Unit) {
        reportLogin(provider, false)
        AlertDialog.Builder(this)
            .setTitle(R.string.can_not_sign_in)
            .setMessage(code)
            .setPositiveButton(R.string.retry) { _, _ -> retry() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun reportSignInError(provider: String, reason: String, email: String?, throwable: Throwable? = null, onCancel: () -> Unit) {
        Analytics.track("Sign in error", mapOf("provider" to provider, "reason" to reason))
        throwable?.let { logThrowable(android.util.Log.WARN, "Sign in failed: $reason", it) }
        AlertDialog.Builder(this)
            .setTitle(R.string.can_not_sign_in)
            .setMessage(reason)
            .setOnDismissListener { onCancel() }
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
