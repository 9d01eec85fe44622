/*
 * Receives a redirect and sends the user to an in-app screen, another app, a website or an error
 * dialog, then finishes. If the intent names a RedirectTarget by ordinal, onCreate opens it
 * directly. Otherwise it shows progress and, inside withSessionCookies, has redirect() parse the
 * intent's data URI. redirect() splits app-scheme links, which get an account check, from web
 * links, which go through a first-match chain of path rules; links that are left over go to
 * redirectGeneric's longer chain. Unmatched or failing links end in forceUpdateOrOpenElsewhere or
 * showOpenElsewhere, whose dialogs finish the activity on dismiss unless their OK button has
 * already handed off.
 */
package com.dorderio.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.activity.AppReopenActivity
import com.dorderio.app.activity.CreditOfferActivity
import com.dorderio.app.activity.CreditPacksActivity
import com.dorderio.app.activity.MoreAppsActivity
import com.dorderio.app.activity.ScrollableUpgradeOfferActivity
import com.dorderio.app.activity.UpgradeOfferActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.activity.main.TeamActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.Incentive
import com.dorderio.app.model.LimitedOffer
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.canInvite
import com.dorderio.app.utilities.checkIfNeedsUpdate
import com.dorderio.app.utilities.getCurrentUserId
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.hasPdfEditor
import com.dorderio.app.utilities.isBackgroundRemoverTool
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isCreditsEnabled
import com.dorderio.app.utilities.isDorderio
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.isPartOfCompany
import com.dorderio.app.utilities.isProPlus
import com.dorderio.app.utilities.isVideoEditor
import com.dorderio.app.utilities.isWattpad
import com.dorderio.app.utilities.openInApp
import com.dorderio.app.utilities.startSignIn
import com.dorderio.app.utilities.openWebsite
import com.dorderio.app.utilities.promptSignIn
import com.dorderio.app.utilities.redirectExtras
import com.dorderio.app.utilities.withSessionCookies
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.formatString
import com.dorderio.core.base.putString
import com.dorderio.core.base.ResourceUtils.string
import com.dorderio.core.util.ClipboardUrlReceiver
import com.dorderio.core.util.asEnumName
import com.dorderio.core.util.createMessageAlertDialog
import com.dorderio.core.util.createResourceAlertDialog
import com.dorderio.core.util.launchSafe
import com.dorderio.core.util.logException
import com.dorderio.core.util.lowerCaseName
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.urlDecoded
import com.dorderio.core.util.withNewTask
import com.dorderio.wattpadcovers.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own beyond the launching intent; each dialog keeps a local finishOnDismiss
 * flag that is captured by its button and dismiss lambdas.
 */
class RedirectActivity : ToolbarActivity(), ClipboardUrlReceiver {
    override val layoutId: Int
        get() = R.layout.activity_container_no_toolbar

    /** The target that RedirectTarget.redirect chose ("index"), -1 for a link to parse. */
    private val redirectTargetOrdinal: Int
        get() = intent.getIntExtra("index", -1)

    /** The target's value ("item"). */
    private val redirectData: String?
        get() = intent.getStringExtra("item")

    /**
     * Dialog helpers check this before building a dialog, and call finish() when it is false.
     */
    private fun canShowDialogs(): Boolean = !isFinishing && !isDestroyed

    /**
     * Unlike canShowDialogs, this ignores isDestroyed; redirectToEditor only needs to know that
     * finish() has not been called yet.
     */
    private fun canProceed(): Boolean = !isFinishing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives -1 and a null target. getOrNull covers an ordinal beyond this
        // enum's size: for example, 99 with fewer constants gives null and falls to the second
        // branch.
        val target = if (redirectTargetOrdinal > -1) RedirectTarget.values().getOrNull(redirectTargetOrdinal) else null
        if (target != null) {
            // The "item" value, the "argAction" extra and the redirect extras go to the target.
            // The activity finishes right after open() without waiting for a callback.
            target.open(this, redirectData, intent.getStringExtra("argAction"), extras = intent.redirectExtras)
            finish()
        } else if (redirectTargetOrdinal > -1) {
            // A target that this version doesn't have yet (a newer version's shortcut or notification) asks for the update.
            startActivity(newIntent<PleaseUpdateActivity>())
            finish()
        } else {
            // The progress dialog stays up while withSessionCookies runs; the URI is only parsed
            // inside its callback.
            showProgress(R.string.loading)
            withSessionCookies { redirect() }
        }
    }

    /**
     * Precondition when the defaults are used: the intent must carry a data URI, because both
     * defaults use !!. The onCreate branch that calls this is only reached when the ordinal is -1.
     */
    private fun redirect(
        uriRef: Uri = intent.data!!,
        uri: String = intent.dataString!!,
        scheme: String? = intent.scheme
    ) {
        // Only these three custom schemes count as app links with a user check. Any other scheme,
        // such as an https web link, takes the else branch.
        if (scheme == string(R.string.app_scheme) || scheme == string(R.string.app_scheme_pdf_or_micro_app) || scheme == string(R.string.app_scheme_any_app)) {
            var error: Throwable? = null

            try {
                val host = uriRef.host
                // An explicit user_id query parameter wins over the path form below.
                var controlId = uriRef.getQueryParameter("user_id")

                // The path form strips the first '/' and keeps text up to the next one: "/abc/tab"
                // gives "abc". "/abc" gives "" because the missing delimiter value is empty, so
                // the link then skips the account check.
                if (controlId == null && host == "app") {
                    // The user ID is then the first path segment
                    controlId = uriRef.path?.replaceFirst("/", "")?.substringBefore('/', "")
                }

                // Cleared by OK so that dismissing this dialog doesn't finish the activity while
                // showOpenElsewhere's own dialog is being shown.
                var finishOnDismiss = true

                // A link for a different user ID gets a sign-in prompt. No ID, an empty ID or the
                // current user's ID goes straight to redirectGeneric.
                if (controlId != null && controlId.isNotEmpty() && controlId != getCurrentUserId()) {
                    if (canShowDialogs())
                        // If showCompat yields null, the elvis operator finishes at once, so the
                        // activity is never left open without a dialog.
                        createMessageAlertDialog(formatString(R.string.please_sign_in_to_s_with_the_same_account, string(R.string.app_name_full))) {
                            positiveButton(android.R.string.ok) {
                                finishOnDismiss = false
                                showOpenElsewhere(uri)
                            }
                        }.showCompat()?.setOnDismissListener { if (finishOnDismiss) finish() } ?: finish()
                    else
                        finish()
                } else
                    redirectGeneric(uri, uriRef)
            } catch (t: Throwable) {
                // Cancellation is rethrown rather than logged, so coroutine cancellation keeps
                // propagating.
                if (t is CancellationException)
                    throw t

                error = t
                logException(6, t)
            }

            // Any exception thrown while parsing or dispatching the app link ends in the update
            // check rather than a crash.
            if (error != null)
                forceUpdateOrOpenElsewhere(uri)
        } else {
            // Web links are matched by substring in order, and the first branch that matches wins.
            // The specific /create/ paths must stay above the generic create/format parsing
            // further down.
            when {
                // These create paths are checked before the generic create/format parsing below.
                // Apps without the PDF editor or background remover send them to Dorderio instead.
                uri.contains("/create/print") -> if (hasPdfEditor || isBackgroundRemoverTool)
                        RedirectTarget.CREATE_PRINT.open(this) { finish() }
                    else
                        openInApp(App.DORDERIO, lowerCaseName(RedirectTarget.CREATE_PRINT), false) {
                            finish()
                        }
                // Both the social and the web create paths lead to the same CREATE_SOCIAL target.
                uri.contains("/create/social") ||
                uri.contains("/create/web") -> if (hasPdfEditor || isBackgroundRemoverTool)
                        RedirectTarget.CREATE_SOCIAL.open(this) { finish() }
                    else
                        openInApp(App.DORDERIO, lowerCaseName(RedirectTarget.CREATE_SOCIAL), false) {
                            finish()
                        }
                // The brand assets tab opens only when it is available; otherwise the error dialog
                // offers the link elsewhere.
                uri.contains("/create/brand-assets") ->
                    if (BottomTab.BRAND_ASSETS.isAvailable())
                        RedirectTarget.TAB.open(this, "BRAND_ASSETS") { finish() }
                    else
                        showOpenElsewhere(uri)
                // Outside the company flow the IMAGES tab always opens; inside it, the tab opens
                // only when it is available.
                uri.contains("/create/marketplace") ->
                    if (!isCompanyFlow || BottomTab.IMAGES.isAvailable())
                        RedirectTarget.TAB.open(this, "IMAGES") { finish() }
                    else
                        showOpenElsewhere(uri)
                // Company-flow users, and Pro Plus users without "Retention" in the reason, finish
                // silently. For example, reason=Retention_x&flow=discount_annual gives
                // redirectToUpgradeOffer with "Discount campaign Retention_x".
                uri.contains("/pricing/?upgrade") -> {
                    val reason = uriRef.getQueryParameter("reason") ?: "unspecified"
                    if (!isCompanyFlow && (!isProPlus || reason.contains("Retention"))) {
                        val flow = uriRef.getQueryParameter("flow")
                        if (flow != null && flow.contains("discount"))
                            redirectToUpgradeOffer(uriRef, "Discount campaign $reason")
                        else
                            RedirectTarget.UPGRADE.open(this, "Campaign $reason", flow) { finish() }
                    } else
                        finish()
                }
                // Excludes post_load login/register links. The root path "/" passes only when
                // isNotLoggedIn() is true, and every other path passes.
                !uri.contains("/?post_load=login") &&
                !uri.contains("/?post_load=register") &&
                (uriRef.path != "/" || isNotLoggedIn()) -> {
                    when {
                        // Only reachable when isNotLoggedIn() is true, as required by the
                        // enclosing condition.
                        uriRef.path == "/" -> RedirectTarget.TAB.open(this, BottomTab.defaultTab().name) { finish() }
                        uri.contains("create/") && uri.contains("format/") -> {
                            // Strips everything through "format/", then everything from the next
                            // '/' or '?'. For example, ".../create/x/format/poster/?template_id=5"
                            // gives "poster".
                            val format = uri.replace(".+create/.+?format/".toRegex(), "").replace("(/|/?\\?).*".toRegex(), "")
                            // An empty format, as in ".../format/?x", which gives "", shows the
                            // error dialog instead.
                            if (format.isNotEmpty() && '/' !in format)
                                RedirectTarget.FORMAT.open(this, format, uriRef.getQueryParameter("template_id")) { finish() }
                            else
                                showOpenElsewhere(uri)
                        }
                        uri.contains("create/campaign/") -> {
                            // For example, ".../create/campaign/summer_sale?x" gives
                            // "summer_sale", which is opened as a FORMAT just like the branch
                            // above.
                            val format = uri.replace(".+create/campaign/".toRegex(), "")
                                .replace("(/|/?\\?).*".toRegex(), "")
                            if (format.isNotEmpty() && '/' !in format)
                                RedirectTarget.FORMAT.open(this, format, uriRef.getQueryParameter("template_id")) { finish() }
                            else
                                showOpenElsewhere(uri)
                        }
                        // The customise value is URL-decoded and passed as the workspace; campaign
                        // is passed raw.
                        uri.contains("create/?customise") -> redirectToCompanyCustomization(uri, uriRef.getQueryParameter("customise").urlDecoded, uriRef.getQueryParameter("campaign"))
                        else -> redirectGeneric(uri, uriRef)
                    }
                }
                // Reached for post_load login or register links, or for the root path when
                // isNotLoggedIn() is false. This branch waits for AppReopenActivity to start
                // before finishing.
                isNotLoggedIn() -> startActivityAndThen(newIntent<AppReopenActivity>("ACTIVITIES_ABOUT_TO_CLOSE" to 1)) { finish() }
                else -> startSignIn(null) { finish() }
            }
        }
    }

    /**
     * Redirects to the correct in-app screen given a parsed URL.
     *
     * @param uri used by [showOpenElsewhere]
     */
    private fun redirectGeneric(uri: String, uriRef: Uri) {
        val uriWithoutArgs = uri.substringBefore('=').substringBefore('&')

        // Editor paths are checked before the when chain, so "/editor/..." never reaches the
        // substring rules below.
        if (uriRef.path?.startsWith("/editor/") == true) {
            redirectToEditor(uriRef)
        } else {
            when {
                uri.contains("/${lowerCaseName(RedirectTarget.INCENTIVE)}/") -> {
                    // Takes the last path segment, so ".../incentive/share_app" gives "share_app".
                    // A name with no matching constant goes to the update check.
                    val incentiveRaw = uri.replaceBeforeLast('/', "").substring(1)
                    // Matches the raw segment, converted by asEnumName, against the Incentive
                    // constant names.
                    val incentive = Incentive.values().firstOrNull { it.name == incentiveRaw.asEnumName }
                    if (incentive != null)
                        RedirectTarget.INCENTIVE.open(this, incentive.name) { finish() }
                    else
                        forceUpdateOrOpenElsewhere(uri)
                }
                // This discount branch must come before the plain "/upgrade/" branch, which would
                // otherwise match the same URIs.
                uri.contains("/${lowerCaseName(RedirectTarget.UPGRADE)}/") &&
                        uriRef.getQueryParameter("flow")?.contains("discount") == true -> {
                    // Takes everything after the last '/'; its underscores become spaces in the
                    // reason.
                    val reason = uri.replaceBeforeLast('/', "").substring(1)
                    redirectToUpgradeOffer(uriRef, "Email discount campaign ${reason.replace('_', ' ')}")
                }
                // Example: ".../upgrade/new_year?flow=business&industry=retail" gives workspace
                // "retail" and campaign "new year".
                uri.contains("/${lowerCaseName(RedirectTarget.UPGRADE)}/") -> if (uriRef.getQueryParameter("flow") == "business") {
                    redirectToCompanyCustomization(uri, uriRef.getQueryParameter("industry"), uri.replaceBeforeLast('/', "").substring(1).substringBefore('?').replace('_', ' '))
                } else {
                    // Unlike the query-based check below, this searches the whole URI for
                    // "Retention".
                    if (!isCompanyFlow && (!isProPlus || uri.contains("Retention"))) {
                        val reason = uri.replaceBeforeLast('/', "").substring(1).substringBefore('?').replace('_', ' ')
                        RedirectTarget.UPGRADE.open(this, "Email campaign $reason", uriRef.getQueryParameter("flow")) { finish() }
                    } else
                        finish()
                }
                // No trailing slash, so the reason comes from the query parameter instead of the
                // path. This branch has to follow the two "/upgrade/" branches.
                uri.contains("/${lowerCaseName(RedirectTarget.UPGRADE)}") -> {
                    if (uriRef.getQueryParameter("flow") == "business") {
                        redirectToCompanyCustomization(uri, uriRef.getQueryParameter("industry"), uriRef.getQueryParameter("reason"))
                    } else if (!isCompanyFlow) {
                        // Pro Plus users without a Retention reason get no screen from this
                        // branch.
                        if (isProPlus && uriRef.getQueryParameter("reason")?.contains("Retention") != true)
                            return
                        val reason = uriRef.getQueryParameter("reason") ?: "unspecified"
                        RedirectTarget.UPGRADE.open(this, "Email campaign $reason", uriRef.getQueryParameter("flow")) { finish() }
                    }
                }
                // Members of a company get no credit offer; everyone else gets CreditOfferActivity
                // with a fixed "credits" LimitedOffer as JSON.
                uri.contains("/credits/") &&
                        uriRef.getQueryParameter("flow")?.contains("discount") == true &&
                        isCreditsEnabled -> {
                    if (!isPartOfCompany) {
                        val reason = uri.replaceBeforeLast('/', "").substring(1).replace('_', ' ')
                        startOnTopOfMainOrEditorActivity(newIntent<CreditOfferActivity>(
                            "FROM_REDIRECT" to true,
                            "argReason" to "Email discount campaign $reason",
                            "OFFER" to LimitedOffer("credits", "", 0L).jsonString
                        ))
                    }
                }
                // Both the trailing-slash branches must precede "/credits", since that substring
                // also matches "/credits/...".
                uri.contains("/credits/") && isCreditsEnabled -> {
                    if (!isPartOfCompany) {
                        val reason = uri.replaceBeforeLast('/', "").substring(1).replace('_', ' ')
                        startOnTopOfMainOrEditorActivity(newIntent<CreditPacksActivity>("argReason" to "Email campaign $reason"))
                    }
                }
                uri.contains("/credits") && isCreditsEnabled -> {
                    if (!isPartOfCompany) {
                        val reason = uriRef.getQueryParameter("reason") ?: "unspecified"
                        startOnTopOfMainOrEditorActivity(newIntent<CreditPacksActivity>("argReason" to "Email campaign $reason"))
                    }
                }
                // DOWNGRADE, CREATE_PRINT and CREATE_SOCIAL match their lower-cased names anywhere
                // in the URI, with or without a trailing slash.
                uri.contains("/${lowerCaseName(RedirectTarget.DOWNGRADE)}") -> RedirectTarget.DOWNGRADE.open(this) { finish() }
                uri.contains("/${lowerCaseName(RedirectTarget.CREATE_PRINT)}") -> RedirectTarget.CREATE_PRINT.open(this) { finish() }
                uri.contains("/${lowerCaseName(RedirectTarget.CREATE_SOCIAL)}") || uri.contains("/create_web") -> RedirectTarget.CREATE_SOCIAL.open(this) { finish() }
                // The tab name is the last path segment, for example ".../tab/IMAGES" gives
                // "IMAGES".
                uri.contains("/${lowerCaseName(RedirectTarget.TAB)}/") -> RedirectTarget.TAB.open(this, uri.replaceBeforeLast('/', "").substring(1)) { finish() }
                uri.contains("?${lowerCaseName(RedirectTarget.TAB)}=") -> RedirectTarget.TAB.open(this, uriRef.getQueryParameter("tab")) { finish() }
                uri.contains("/wattpad/create") -> {
                    if (isWattpad) {
                        if (uri.contains("/create?")) {
                            Analytics.track("Wattpad create")
                            // Saves everything after the first '?' under this preferences key
                            // before the CREATE tab opens.
                            getPreferences().putString("prefsKeyWattpadParams", uri.substringAfter('?'))
                        }
                        RedirectTarget.TAB.open(this, "CREATE") { finish() }
                    } else {
                        // Apps other than the Wattpad one send the user to the website's
                        // wattpad/create page instead.
                        openWebsite(App.WATT.website, "wattpad/create") { finish() }
                    }
                }
                uri.contains("/new_format") || uri.contains("/${lowerCaseName(RedirectTarget.FORMAT)}") ->
                    RedirectTarget.FORMAT.open(this, uriRef.getQueryParameter("format_id"), uriRef.getQueryParameter("template_id")) { finish() }
                // The value is "company:type"; a missing parameter shows up as the text "null"
                // through the string template.
                uri.contains("/${lowerCaseName(RedirectTarget.ADD_VIDEO)}") ->
                    RedirectTarget.ADD_VIDEO.open(this, "${uriRef.getQueryParameter("company")}:${uriRef.getQueryParameter("type")}") { finish() }
                // When isNotLoggedIn() is true, TeamActivity opens only if canInvite; otherwise a
                // sign-in prompt is shown that finishes on its first callback.
                uri.contains("/team_up") || uriWithoutArgs.endsWith("?team_up") -> {
                    if (isNotLoggedIn()) {
                        if (canInvite)
                            startOnTopOfMainOrEditorActivity(newIntent<TeamActivity>())
                    } else
                        promptSignIn(R.string.you_will_be_taken_to_the_right_screen_after_you_sign_in, { finish() }) {}
                }
                uri.contains("/ads") || uriWithoutArgs.endsWith("?ads") ->
                    startOnTopOfMainOrEditorActivity(newIntent<MoreAppsActivity>())
                uri.contains("/remove_background") || uri.contains("/background-remover") || uriWithoutArgs.endsWith("?remove_background") ->
                    RedirectTarget.REMOVE_BACKGROUND.open(this) { finish() }
                // The text after "/collection/" is URL-decoded and passed whole, query included if
                // present.
                uri.contains("/collection/") -> RedirectTarget.TEMPLATE_COLLECTION.open(this, uri.substringAfter("/collection/").urlDecoded) { finish() }
                // The path rules for collections come first, then the "?collection" flag, which
                // takes its value from the query parameter.
                uri.contains("/collection") -> RedirectTarget.TEMPLATE_COLLECTION.open(this, uriRef.getQueryParameter("type")) { finish() }
                uriWithoutArgs.endsWith("?collection") -> RedirectTarget.TEMPLATE_COLLECTION.open(this, uriRef.getQueryParameter("collection")) { finish() }
                uriWithoutArgs.endsWith("?import_pdf") -> RedirectTarget.TAB.open(this, "IMPORT_PDF") { finish() }
                uriWithoutArgs.endsWith("?convert") -> RedirectTarget.TAB.open(this, "CONVERT") { finish() }
                // The generic "/create/" rule must stay last among the create paths, or it would
                // catch designs and templates.
                uri.contains("/create/designs") -> RedirectTarget.TAB.open(this, DrawerItem.designs().name) { finish() }
                uri.contains("/create/templates") -> RedirectTarget.TAB.open(this, (if (isMicroApp || isVideoEditor) BottomTab.MORE else BottomTab.CREATE).name) { finish() }
                uri.contains("/create/") -> RedirectTarget.TAB.open(this, (if (isVideoEditor) BottomTab.MORE else BottomTab.CREATE).name) { finish() }
                else -> forceUpdateOrOpenElsewhere(uri)
            }
        }
    }

    /**
     * Dorderio, except its micro app, runs the suspend overload in lifecycleScope. Other apps open
     * Dorderio with campaign and workspace appended as bare "&value" segments after flow=business.
     */
    private fun redirectToCompanyCustomization(uri: String, workspace: String?, campaign: String?) {
        if (isDorderio && !isMicroApp) {
            lifecycleScope.launchSafe {
                redirectToCompanyCustomization(workspace, campaign, uri)
            }
        } else {
            openInApp(App.DORDERIO, "${lowerCaseName(RedirectTarget.UPGRADE)}?flow=business${campaign?.let { "&$campaign" } ?: ""}${workspace?.let { "&$workspace" } ?: ""}", false) {
                finish()
            }
        }
    }

    /**
     * A link without an "id" query parameter shows the error dialog and stops here.
     */
    private fun redirectToEditor(uriRef: Uri) {
        val workspaceId = uriRef.getQueryParameter("id") ?: run {
            showOpenElsewhere(uriRef.toString())
            return
        }

        if (!canProceed()) {
            finish()
            return
        }

        // Dismissing the progress dialog now finishes the activity while the editor lookup runs.
        progressDialog?.setOnDismissListener { finish() }

        // The suspend overload runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            redirectToEditor(workspaceId, uriRef)
        }
    }

    private fun redirectToUpgradeOffer(uriRef: Uri, reason: String) {
        // This repeats the gate used by callers, so that every entry point applies the same
        // company, Pro Plus and Retention rule.
        if (!isCompanyFlow && (!isProPlus || reason.contains("Retention"))) {
            // This local shadows the account-level isProPlus: from here on, the name means that
            // the flow parameter contains "pro_plus".
            val isProPlus = uriRef.getQueryParameter("flow")?.contains("pro_plus") ?: false
            // The scrollable offer is only used in Dorderio or the background remover tool.
            // Everywhere else it falls back to the plain upgrade offer.
            val offerKey = when {
                (isDorderio || isBackgroundRemoverTool) && uriRef.getQueryParameter("flow")?.contains("scrollable") ?: false -> "upgradeScrollable"
                else -> "upgrade"
            }
            val offerFrequency = when {
                uriRef.getQueryParameter("flow")?.contains("monthly") ?: false -> "monthly"
                else -> "annual"
            }
            val limitedOffer = LimitedOffer(offerKey, offerFrequency, 0)
            // offerKey is always one of the two keys below, so the empty else branch does nothing.
            when (limitedOffer.key) {
                "upgradeScrollable" -> {
                    startOnTopOfMainOrEditorActivity(newIntent<ScrollableUpgradeOfferActivity>(
                        "FROM_REDIRECT" to true,
                        "argReason" to reason,
                        "PRO_PLUS_FLOW" to isProPlus,
                        "OFFER" to limitedOffer.jsonString,
                    ))
                }
                "upgrade" -> {
                    startOnTopOfMainOrEditorActivity(newIntent<UpgradeOfferActivity>(
                        "FROM_REDIRECT" to true,
                        "argReason" to reason,
                        "PRO_PLUS_FLOW" to isProPlus,
                        "OFFER" to limitedOffer.jsonString,
                    ))
                }
                else -> {}
            }
        }
    }

    /**
     * Dismissing the progress dialog finishes the activity while the update check is pending. The
     * callback removes that listener before choosing a dialog, so hiding progress no longer ends
     * the activity.
     */
    private fun forceUpdateOrOpenElsewhere(url: String) {
        progressDialog?.setOnDismissListener { finish() }
        checkIfNeedsUpdate { updateAvailable ->
            progressDialog?.setOnDismissListener(null)
            var finishOnDismiss = true
            // No update available means the link is simply unsupported, so the error dialog offers
            // to open it elsewhere.
            if (!updateAvailable)
                showOpenElsewhere(url)
            else if (!canShowDialogs()) {
                finish()
            } else {
                createResourceAlertDialog(R.string.please_update_to_continue_with_this_action, R.string.you_are_not_using_the_latest_version_of_the_app) {
                    positiveButton(android.R.string.ok) {
                        finishOnDismiss = false
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                        finish()
                    }
                }.showCompat()?.setOnDismissListener {
                    if (finishOnDismiss)
                        finish()
                } ?: showOpenElsewhere(url)
            }
        }
    }

    /**
     * Internal rather than private, so code elsewhere in the module can call it too.
     */
    internal fun showOpenElsewhere(url: String) {
        var finishOnDismiss = true
        if (!canShowDialogs()) {
            finish()
        } else {
            createResourceAlertDialog(R.string.could_not_load_url, R.string.error) {
                positiveButton(android.R.string.ok) {
                    finishOnDismiss = false
                    // ACTION_VIEW with the original URL lets another app, such as a browser,
                    // handle the link.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    finish()
                }
            }.showCompat()?.setOnDismissListener {
                if (finishOnDismiss)
                    finish()
            } ?: finish()
        }
    }

    /**
     * Resets the handled flag, posts the intent as an event, then reads the flag again. If it is
     * true after posting, this activity just finishes.
     */
    private fun startOnTopOfMainOrEditorActivity(intent: Intent) {
        Dorderio.markRedirectHandled(false)

        // Ask MainActivity or EditorActivity to handle this
        Event("cmdEditorCloseAndGo", intent).post()

        if (Dorderio.isRedirectHandled()) {
            finish()
        } else {
            // Bring MainActivity to the front without animation, then start the target on top of it
            val main = newIntent<MainActivity>().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // Otherwise MainActivity comes to the front without animation. Once it has started,
            // the target starts in a new task and only then does this activity finish.
            startActivityAndThen(main) {
                startActivityAndThen(intent.withNewTask()) {
                    finish()
                }
            }
        }
    }
}
