/*
 * Keeps the WebView cookie store and session state in step with the current user and app build.
 * Constants derived from FLAVOR feed the sign-in JSON and the cookies that the cookie setters
 * write to every host from getCookieDomains, always through getCookieManager. logOut clears cached
 * user and company data, services, notifications, web storage and, through
 * provideUserConsent(false), the cookies, then picks the next screen. To build that screen's
 * intent from a redirect link it uses retrieveCredentialsFrom, which checks a link's host,
 * environment, user hash and company against the session and then returns credentials, restarts,
 * logs out or shows a dialog.
 */
package com.dorderio.app.utilities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.LandingActivity
import com.dorderio.app.SignIn
import com.dorderio.app.activity.main.LicensePaymentActivity
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Company
import com.dorderio.app.model.Project
import com.dorderio.app.model.Size
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.EditorSaveService
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.network.PdfExportService
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.network.PdfMergeService
import com.dorderio.app.utilities.editor.EditorWebViewer
import com.dorderio.core.base.Config
import com.dorderio.core.base.getActivity
import com.dorderio.core.base.getPrefs
import com.dorderio.core.base.getStringPref
import com.dorderio.core.base.putStringPref
import com.dorderio.core.base.stringOf
import com.dorderio.core.util.ClipboardUrlReceiver
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.asToolbarActivity
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.cancelButton
import com.dorderio.core.util.capitalizeFirst
import com.dorderio.core.util.decapitalizeFirst
import com.dorderio.core.util.launchTask
import com.dorderio.core.util.logError
import com.dorderio.core.util.logException
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.nullIfEmpty
import com.dorderio.core.util.okButton
import com.dorderio.core.util.parseIntOrNull
import com.dorderio.core.util.showSafely
import com.dorderio.core.util.startServiceCompat
import com.dorderio.core.util.toEnumName
import com.dorderio.core.util.toLocaleCode
import com.dorderio.core.util.toast
import com.dorderio.core.util.uiDispatcher
import com.dorderio.core.util.withClearTask
import com.dorderio.core.util.withNewTask
import com.dorderio.core.util.workDispatcher
import com.dorderio.wattpadcovers.R
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.onesignal.OneSignal
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.CancellationException

const val FLAVOR = "studioCovers"

/**
 * The regex removes everything from the first capital letter to the end, so "studioCovers" gives
 * "studio"; the background remover build keeps the whole FLAVOR.
 */
val APP_ID: String =
    if (isBackgroundRemoverTool) FLAVOR
    else "[A-Z].*".toRegex().replace(FLAVOR, "")

/** The app's name as the backend knows it (the cookie's app_name). */
fun getAppId(): String = APP_ID

/**
 * Takes what follows APP_ID in FLAVOR, here "Covers", and passes it through decapitalizeFirst; the
 * background remover build keeps the whole FLAVOR instead.
 */
val APP_FLAVOR: String =
    if (isBackgroundRemoverTool) FLAVOR
    else FLAVOR.substring(APP_ID.length).decapitalizeFirst()

/**
 * The first matching flag wins, so a build with both isMicroApp and isPdfEditor reports "Studio";
 * with no flag set, FLAVOR goes through capitalizeFirst.
 */
val APP_PRODUCT: String =
    when {
        isMicroApp  -> "Studio"
        isPdfEditor -> "PDF_Editor"
        isVideoEditor -> "Video_Editor"
        else        -> FLAVOR.capitalizeFirst()
    }

/**
 * Enum valueOf throws IllegalArgumentException when no constant has that exact name, and that case
 * becomes null.
 */
val MICRO_APP: MicroApp? =
    try {
        MicroApp.valueOf(APP_FLAVOR.toEnumName())
    } catch (e: IllegalArgumentException) {
        null
    }

/**
 * Each read builds a new object, and the flavour key is left out entirely when APP_FLAVOR is empty
 * rather than sent blank.
 */
@get:Throws(JSONException::class)
val signInBuilder: JSONObject get() =
    newJsonObject()
        .put("platform", "android")
        .put("udid", getUdid())
        .put("app_name", APP_ID)
        .let { gcmParams ->
            if (APP_FLAVOR.isNotEmpty())
                gcmParams.put("flavour", APP_FLAVOR)

            return@let gcmParams
        }

/**
 * Writes the session cookies to each host from getCookieDomains. A failure stops the loop, so
 * hosts after the failing one get nothing; cancellation is rethrown and anything else is only
 * logged.
 */
fun setCookies() {
    logVerbose("setCookies called")
    val flavor = APP_FLAVOR

    try {
        val cookieManager = getCookieManager()
        val domains = getCookieDomains()

        for (domain in domains) {
            cookieManager.setCookie(domain, "user_token=${getCurrentUserToken()}")
            cookieManager.setCookie(domain, "user_hash=${getUserHash()}")
            cookieManager.setCookie(domain, "app_name=$APP_ID")
            if (flavor.isNotEmpty())
                cookieManager.setCookie(domain, "flavour=$flavor")
            // The plain build sends "5.2.1". The background remover build adds 2 to the major
            // number, or 3 when it is below 1, and keeps the rest, so 5 becomes 7 and the value is
            // "7.2.1"; if the major part did not parse, "5.2.1" is sent.
            cookieManager.setCookie(
                domain,
                "ver=" +
                        if (!isBackgroundRemoverTool)
                            "5.2.1"
                        else
                            "5.2.1".substringBefore('.').parseIntOrNull()?.let { (it + (if (it >= 1) 2 else 3)).toString() + "5.2.1".replaceBefore('.', "") } ?: "5.2.1"
            )
            cookieManager.setCookie(domain, "mobile=android")
            cookieManager.setCookie(domain, "locale=${getUserLocaleOrDefault().toLocaleCode()}")
            // The value is set to empty on every call, the same as updateEditorJsBaseUrlCookie
            // does.
            cookieManager.setCookie(domain, "editor_load_base_url_scripts=")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        logException(Log.ERROR, e)
    }
}

/** Pass null [projectId] to unload the editor */
fun setEditorProjectCookies(
    projectId: String? = null,
    project: Project? = null,
    page: Int = 1,
    previewUrl: String? = null,
    previewSize: Size? = null
) {
    // Writes the three editor cookies to each host, or empties them when projectId is null. As in
    // setCookies, only cancellation escapes; other errors are logged.
    logVerbose("Set current editor project $projectId with cookie")

    try {
        val cookieManager = getCookieManager()
        val domains = getCookieDomains()

        for (domain in domains) {
            if (projectId != null) {
                // The page number is 1-based, so page 1 reads pages[0]; getOrNull makes page 0 or
                // one past the count fall through. The fallback needs both previewSize and
                // previewUrl and always reports "px"; with neither, the cookie value is empty.
                val loadThumbnailJson =
                    project?.pages?.getOrNull(page - 1)?.let { previewPage ->
                        newJsonObject()
                            .put("src", previewUrl ?: previewPage.getUrlOfSize("/344/"))
                            .put("size", JSONObject()
                                .put("width", previewPage.width)
                                .put("height", previewPage.height)
                                .put("unit", previewPage.unit)
                            )
                    } ?: previewSize?.takeIf { previewUrl != null }?.let { tmpSize ->
                        newJsonObject()
                            .put("src", previewUrl)
                            .put("size", JSONObject()
                                .put("width", tmpSize.width)
                                .put("height", tmpSize.height)
                                .put("unit", "px")
                            )
                    } ?: ""

                val loadThumbnailCookieVal = "editor_load_thumbnail=$loadThumbnailJson"
                // Only the page number goes into the view cookie, and the project id goes under
                // "design" in editor_load.
                val loadViewCookieVal = "editor_load_view=" + newJsonObject().put("page", page)
                val loadCookieVal = "editor_load=" + JSONObject().put("design", projectId)

                logInfo(loadThumbnailCookieVal)
                logInfo(loadViewCookieVal)
                logInfo(loadCookieVal)

                cookieManager.setCookie(domain, loadThumbnailCookieVal)
                cookieManager.setCookie(domain, loadViewCookieVal)
                cookieManager.setCookie(domain, loadCookieVal)
            } else {
                // Setting each name with an empty value overwrites the previous editor cookies
                // instead of deleting them.
                cookieManager.setCookie(domain, "editor_load=")
                cookieManager.setCookie(domain, "editor_load_view=")
                cookieManager.setCookie(domain, "editor_load_thumbnail=")
            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        logException(Log.ERROR, e)
    }
}

/**
 * Empties the base URL scripts cookie on every host; errors are handled as in setCookies.
 */
fun updateEditorJsBaseUrlCookie() {
    logVerbose("Update editor js base url cookie: ")
    try {
        val cookieManager = getCookieManager()
        val domains = getCookieDomains()

        for (domain in domains) {
            cookieManager.setCookie(domain, "editor_load_base_url_scripts=")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        logException(Log.ERROR, e)
    }
}

/**
 * Builds the cookie hosts: the base URL host first, plus the company host and its "editor."
 * subdomain in the company flow. Example: a company URL on host "acme.example" adds "acme.example"
 * and "editor.acme.example".
 */
fun getCookieDomains() =
    mutableListOf<String>("studio.example").apply {
        try {
            // Overwrites the placeholder, so the placeholder survives only when the base URL
            // cannot be parsed.
            this[0] =
                URL(AppConfig.baseUrl).host
            if (isCompanyFlow) {
                URL(AppConfig.companyUrl).host.let {
                    add(it)
                    add("editor.$it")
                }
            }
            logInfo("Set cookies for environments: ${joinToString()}")
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Only MalformedURLException is swallowed, and hosts added before it stay in the list;
            // any other error propagates.
            e as? MalformedURLException ?: throw e

            logException(Log.INFO, e)
        }
    }.toList()

/**
 * Parses the cookies for this URL into a map. Parts without '=' are skipped, keys are trimmed but
 * values are not, and a repeated key keeps its last value. Example: "a=1; b=x=y" gives a to "1"
 * and b to "x=y"; no cookies give an empty map.
 */
fun String.getCookieMap(): Map<String, String> {
    val cookie: String? = CookieManager.getInstance().getCookie(this)

    return if (!cookie.isNullOrEmpty()) mutableMapOf<String, String>().apply {
        val parts = cookie.split(";").filter { it.contains("=") }
        for (part in parts) {
            // Only the first '=' separates the key, values may contain more of them
            val keyAndValue = part.split("=", limit = 2)
            val key = keyAndValue.first().trim()
            val value = keyAndValue.getOrNull(1).orEmpty()
            this[key] = value
        }
    } else emptyMap()
}

/**
 * Each call flushes pending cookie changes to storage and turns cookie acceptance on before
 * returning the shared instance.
 */
fun getCookieManager(): CookieManager = CookieManager.getInstance().also {
    it.flush()
    it.setAcceptCookie(true)
}

/**
 * Resolves the dynamic link of this activity's intent and calls [callback] with it once, or with null
 * when there is none or resolving failed. Nothing is called once the activity is destroyed.
 */
fun <T : ComponentActivity> T.getDynamicLink(
    callback: T.(Uri?) -> Unit
) {
    // An intent that starts a session and carries data is answered at once with null, and Firebase
    // is not asked.
    if (intent.getBooleanExtra("argStartSession", false) && intent.data != null) {
        callback(null)
        return
    }

    // The first listener to run clears this reference, so the callback runs at most once.
    var context: T? = this

    FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
        .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
            context?.callback(pendingDynamicLinkData?.link)
            context = null
        }
        .addOnFailureListener {
            logError(it)
            context?.callback(null)
            context = null
        }

    // The coroutine suspends until the lifecycle scope is cancelled when the activity is
    // destroyed, then drops the reference, so a late Firebase result calls nothing.
    lifecycleScope.launch {
        try {
            awaitCancellation()
        } finally {
            context = null
        }
    }
}

/**
 * Clears the session and opens the next screen. The RECOVER flow and a LOGIN_FAILURE arriving
 * during recovery return before any cleanup.
 */
fun Context.logOut(
    flow: LogOutFlow = LogOutFlow.LOGIN_FAILURE,
    fromDelete: Boolean = false,
    accessLostToCompany: Company? = null,
    redirectUri: Uri? = null,
    andDo: (() -> Unit)? = null
) {
    if (flow == LogOutFlow.RECOVER) {
        setRecoveringSession(true)
        startActivity(
            newIntent<LandingActivity>("argLogOutFlow" to flow.ordinal).withNewTask()
        )
        return
    }

    if (flow == LogOutFlow.LOGIN_FAILURE && isRecoveringSession())
        return

    // The logging-out flag is raised before the analytics event and the cleanup that follows.
    Dorderio.setLoggingOut(true)

    val activity = getActivity()
    val currentDomain = activeCompanyOrDorderio.domain

    // The checks run in order, so a stored Google token wins over Facebook and both win over a
    // stored password.
    val lastLoginType = when {
        getPrefs().getStringPref("userProfileKeyGoogleToken").isNotEmpty()   -> "google"
        getPrefs().getStringPref("userProfileKeyFacebookToken").isNotEmpty() -> "facebook"
        getStoredPassword().isNotEmpty()                                     -> "email"
        else                                                                 -> "none"
    }
    Analytics.track("Log out", mapOf(
        "flow" to flow.toAnalyticsName(),
        "last_login_type" to lastLoginType
    ))

    // SignIn screens are left out; other callers report their activity's hash code, or 0 with no
    // activity.
    if (activity !is SignIn)
        Config.sessionListener?.onLogOut(activity?.hashCode() ?: 0, applicationContext)

    // The cleanup runs in the app scope on the UI dispatcher, so it continues after the calling
    // activity finishes.
    Dorderio.appScope.launch(uiDispatcher) {
        delay(10)

        Cache.setUser(null)
        Dorderio.userRepository.forget()
        Cache.setCurrentCompany(null)
        Cache.clear()
        Session.pendingEvents = JSONArray()
        Session.pendingEndpointAttributes.clear()
        Dorderio.setNotificationCount(0)
        Config.setAccount(null)
        LicensePaymentActivity.shoppingCart.clear()

        // Only the ACTIVE flow signs out of Google and Facebook; other flows keep those provider
        // sessions.
        if (flow == LogOutFlow.ACTIVE) {
            GoogleAuthentication.signOut(this@logOut)
            logOutFb()
        }

        // With false this starts a job that initialises reporting and then clears all cookies; the
        // job is not awaited.
        provideUserConsent(false)
        clearLocalData(fromDelete)

        EditorWebViewer.setWebView(null)
        EditorWebViewer.reset()

        resetAppState(true)

        DownloadProjectService.setEnabled(false)

        // A running editor save is cancelled by sending it an intent with the CANCEL extra.
        if (EditorSaveService.isRunning())
            startServiceCompat(newIntent<EditorSaveService>("CANCEL" to true).setData(null))

        NotificationService.cancelAll<DownloadProjectService>(this@logOut)

        NotificationService.cancelAll<PdfExportService>(this@logOut)

        if (hasConverter) {
            NotificationService.cancelAll<PdfConvertService>(this@logOut)
            NotificationService.cancelAll<PdfMergeService>(this@logOut)
            NotificationService.cancelAll<ConvertToPdfService>(this@logOut)
        }

        if (hasPdfEditor || (isDorderio && !isMicroApp))
            NotificationService.cancelAll<PdfImportService>(this@logOut)

        launchTask(true) {
            WebStorage.getInstance().deleteAllData()
        }

        setAppLocale(deviceLocale)

        // For a SignIn caller this is true when the app has no task besides the first one in
        // appTasks; other callers always get false.
        val noForeignTask = if (activity is SignIn) {
            val foreignTask = withContext(backgroundDispatcher) {
                (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks.drop(1)
            }
            foreignTask.isEmpty()
        } else false

        (activity as? SignIn)?.onLoggedOut(noForeignTask)

        val redirectUriScheme = redirectUri?.scheme
        // Redirects with no URI or with one of the app's own schemes make no intent. Any other
        // scheme is passed to retrieveCredentialsFrom, and the LandingActivity intent clears the
        // task when the link's domain differs from the current one, otherwise it reorders an
        // existing instance to the front.
        val intentWithCredentials = if (redirectUri == null || redirectUriScheme == stringOf(R.string.app_scheme) || redirectUriScheme == stringOf(R.string.app_scheme_pdf_or_micro_app) || redirectUriScheme == stringOf(R.string.app_scheme_any_app)) {
            null
        } else {
            retrieveCredentialsFrom(redirectUri)?.let { (token, hash, domain) ->
                newIntent<LandingActivity>(
                    "user_token" to token,
                    "user_hash" to hash,
                    "argCompanyDomain" to domain
                )
                    .setData(redirectUri)
                    .let { intent ->
                        if (domain != currentDomain)
                            intent.withClearTask().withNewTask()
                        else
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    }
            }
        }

        if (redirectUri != null && intentWithCredentials == null) {
            // On the application: the screen that logs out (the router) has finished by now, and a finishing screen shows no toast.
            applicationContext.toast(R.string.you_will_be_taken_to_the_right_screen_after_you_sign_in)
            Dorderio.setPendingDeepLink { redirectUri }
        }

        (intentWithCredentials ?: if (activity is SignIn && !noForeignTask) null else newIntent<LandingActivity>(
                "argLogOutFlow" to flow.ordinal,
                "argStartSession" to true,
                "argCompanyDomain" to accessLostToCompany?.domainName()
            )
                .withNewTask()
                .let {
                    if (activity !is ClipboardUrlReceiver) it.withClearTask()
                    else it
                }
        )?.let { intent ->
            val toolbarActivity = asToolbarActivity()
            if (toolbarActivity != null)
                toolbarActivity.startActivityAndThen(intent, andDo)
            else {
                startActivity(intent)
                andDo?.invoke()
            }
        }
    }
}

/**
 * Runs on the work dispatcher. Consent turns on OneSignal consent and push, but refusing does not
 * revoke them and only clears cookies; in both cases the reporting SDKs are set up with the
 * current user id.
 */
suspend fun provideUserConsent(context: Context, consent: Boolean, fromAppOnCreate: Boolean = false) {
    withContext(workDispatcher) {
        if (consent) {
            OneSignal.provideUserConsent(true)
            OneSignal.disablePush(false)
        }

        configureFbSdk(consent)
        CrashReporter.initialize(context.applicationContext, fromAppOnCreate)
        Analytics.initialize(context.applicationContext)

        val userId = getCurrentUserId()
        CrashReporter.setUserId(userId)
        Analytics.setUserId(userId)

        if (!consent)
            clearCookies()
    }
}

/** Whether the user has given consent to tracking and push, as OneSignal keeps it. */
fun userConsentProvided(): Boolean = OneSignal.userProvidedPrivacyConsent()

/**
 * Does the same steps as the suspend version through Dorderio.launchSafely with the application
 * context, and returns the Job without waiting for it.
 */
fun Context.provideUserConsent(
    consent: Boolean,
    fromAppStart: Boolean = false
): Job = with(applicationContext) {
    Dorderio.launchSafely {
        if (consent) {
            OneSignal.provideUserConsent(true)
            OneSignal.disablePush(false)
        }

        configureFbSdk(consent)
        CrashReporter.initialize(this@with, fromAppStart)
        Analytics.initialize(this@with)

        val userId = getCurrentUserId()
        CrashReporter.setUserId(userId)
        Analytics.setUserId(userId)

        if (!consent)
            clearCookies()
    }
}

/**
 * @return The error that prevented removing the cookies, if any.
 */
fun clearCookies(): Throwable? = try {
    // The null callback means the removal result is not reported; only a thrown error is returned.
    getCookieManager().removeAllCookies(null)
    null
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    logException(Log.ERROR, e)
    e
}

/**
 * @return Target user token, user hash and company domain.
 */
fun Context.retrieveCredentialsFrom(
    deepLink: Uri,
    logOutOnUserOrEnvironmentOrDomainMismatchAndDo: (() -> Unit)? = null,
    onAlreadySignedIn: ((changeToCompany: Company?) -> Boolean)? = null
): Triple<String?, String?, String>? {
    val company = activeCompanyOrDorderio
    val token = deepLink.getQueryParameter("user_token")
    val hash = deepLink.getQueryParameter("user_hash")
    val host = deepLink.host
    // A host with more than one dot gives its first label, so "acme.studio.example" gives "acme".
    // A path starting with "/editor/" gives the active company's domain. Anything else, including
    // an empty first label, gives "studio".
    val domain = (
        if (host != null && host.count { it == '.' } > 1) host.substringBefore('.', "").nullIfEmpty()
        else if (deepLink.path?.startsWith("/editor/") == true) company.domain
        else null
    ) ?: "studio"

    // Company links need a full app build; micro apps and other builds reject them, and a
    // clipboard receiver also finishes its activity.
    if (domain != "studio" && (!isDorderio || isMicroApp)) {
        toast(R.string.could_not_load_url)

        if (this is ClipboardUrlReceiver)
            getActivity()?.finish()

        return null
    }

    val envUri = if (host != null && ".xyz" in host) {
        when {
            host.endsWith("buildstudio.example") -> "https://buildstudio.example/"
            host.endsWith("qastudio.example")    -> "https://qastudio.example/"
            host.endsWith("makestudio.example")  -> "https://makestudio.example/"
            else -> {
                toast("Host $host not supported")

                if (this is ClipboardUrlReceiver)
                    getActivity()?.finish()

                return null
            }
        }
    } else "https://studio.example/"

    // The comparison is exact text, so a base URL that differs only by its trailing slash counts
    // as a different environment.
    val differentEnvironment = envUri != AppConfig.baseUrl
    val signedIn = isSignedIn

    // A signed-in user is logged out through a redirect only when a callback is given, with the
    // new environment passed only when it differs. A signed-out user has the environment stored
    // and the app restarted, and the checks below still run.
    if (differentEnvironment || (token != null && hash != null && signedIn && hash != getUserHash())) {
        if (signedIn) {
            logOutOnUserOrEnvironmentOrDomainMismatchAndDo?.let {
                RedirectTarget.LOG_OUT.redirect(this, deepLink.toString(), envUri.takeIf { differentEnvironment }, andDo = it)
            }
            return null
        }

        getPrefs().putStringPref("prefsKeyEnvironmentOverride", envUri)
        restartApp(true, envUri)
    }

    // A signed-in user whose link names another company reaches that company only when
    // onAlreadySignedIn returns true; a false result logs out and redirects.
    if (onAlreadySignedIn != null && signedIn && company.domain != domain) {
        val targetCompany = if (domain == "studio") getDorderioCompany() else Cache.companies?.firstOrNull { it.domain == domain }
        if (targetCompany != null) {
            if (!onAlreadySignedIn(targetCompany))
                RedirectTarget.LOG_OUT.redirect(this, deepLink.toString(), andDo = logOutOnUserOrEnvironmentOrDomainMismatchAndDo)
        } else if (isDorderio && !isMicroApp) {
            val dialog = showCompanyAccessDialog(domain)
            if (dialog != null) {
                dialog.setOnDismissListener {
                    if (this@retrieveCredentialsFrom !is SignIn)
                        getActivity()?.finish()
                }
            } else if (this !is SignIn) {
                getActivity()?.finish()
            }
        } else {
            var finishOnDismiss = this !is SignIn

            val dialog = alertCompat(R.string.could_not_load_url, R.string.error) {
                // Below Android Q the dialog offers opening the link in another app, which also
                // makes dismissal finish the activity even for SignIn.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    positiveButton(R.string.open_elsewhere) {
                        finishOnDismiss = true
                        startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, deepLink), null))
                    }
                    cancelButton {}
                } else {
                    okButton {}
                }
            }.showSafely()

            if (dialog != null) {
                dialog.setOnDismissListener {
                    if (finishOnDismiss)
                        getActivity()?.finish()
                }
            } else if (finishOnDismiss) {
                getActivity()?.finish()
            }
        }

        return null
    }

    // The link matches the current user and company, so the callback gets null and no credentials
    // are returned.
    if (signedIn) {
        onAlreadySignedIn?.invoke(null)
        return null
    }

    // A signed-out user with no token or hash is told to sign in, and the triple is still returned
    // with those values null.
    if (token == null || hash == null)
        toast(R.string.you_will_be_taken_to_the_right_screen_after_you_sign_in)

    return Triple(token, hash, domain)
}
