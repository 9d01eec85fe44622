/*
 * Answers questions about the current user, build, workspace, features and purchases by reading
 * SharedPreferences, cached user and company data and the remote config on every access. It also
 * holds helpers for online checks, launcher shortcuts, company logo display and analytics upload.
 * Device-wide keys come from `defaultPrefs()`; user-scoped keys come from `preferences()`, which
 * is keyed by `currentUserId`, so each read reflects the current user and the stored workspace.
 * Company-dependent checks flow through `activeCompanyIdInt`, `getCompanyById` and
 * `activeCompany`, where id 1 stands for the default company and yields no `Company` object. Logo
 * loading can render a bitmap for `addOrUpdateCompanyShortcut`, whose per-company timestamp
 * throttles later refreshes. `sendEventSuspending` batches events in `Session.pendingEvents` under
 * `Session.mutex` and keeps failed or unauthorised batches for the next call.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.BottomTab
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.AppReopenActivity
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitField
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Company
import com.dorderio.app.model.CreateFlow
import com.dorderio.app.model.UnitFilter
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.editor.isEditorFeatureEnabled
import com.dorderio.core.base.appPackageName
import com.dorderio.core.base.appResources
import com.dorderio.core.base.applicationId
import com.dorderio.core.base.cacheDirectory
import com.dorderio.core.base.carrierName
import com.dorderio.core.base.CHROME_VERSION as chromeVersion
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.dimenPx
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.editPrefsFor
import com.dorderio.core.base.getBooleanValue
import com.dorderio.core.base.getIntValue
import com.dorderio.core.base.getLongValue
import com.dorderio.core.base.getStringSetValue
import com.dorderio.core.base.getStringValue
import com.dorderio.core.base.getTyped
import com.dorderio.core.base.prefsFor
import com.dorderio.core.base.putBooleanValue
import com.dorderio.core.base.putLongValue
import com.dorderio.core.base.putStringSetValue
import com.dorderio.core.base.putStringValue
import com.dorderio.core.base.putTyped
import com.dorderio.core.base.removeValue
import com.dorderio.core.base.stringRes
import com.dorderio.core.util.DateSerialization
import com.dorderio.core.util.activityLifecycleScope
import com.dorderio.core.util.alert
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.containsString
import com.dorderio.core.util.decrypt
import com.dorderio.core.util.diskDispatcher
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.encrypt
import com.dorderio.core.util.hasView
import com.dorderio.core.util.hashPassword
import com.dorderio.core.util.immutableFlag
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.isOnline
import com.dorderio.core.util.lifecycleScopeOf
import com.dorderio.core.util.loadUrl
import com.dorderio.core.util.log
import com.dorderio.core.util.logError
import com.dorderio.core.util.logException
import com.dorderio.core.util.logMessage
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.nonEmptyOrNull
import com.dorderio.core.util.onDispatcher
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.parseJson
import com.dorderio.core.util.placeholderFrom
import com.dorderio.core.util.safeLaunch
import com.dorderio.core.util.showSafely
import com.dorderio.core.util.toAppName
import com.dorderio.core.util.toLanguageCode
import com.dorderio.core.util.toUpperCaseInvariant
import com.dorderio.core.util.toast
import com.dorderio.core.util.uiThread
import com.dorderio.core.util.viewLifecycleScope
import com.dorderio.core.util.workerDispatcher
import com.dorderio.wattpadcovers.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.reflect.TypeToken
import com.onesignal.OneSignal
import com.pixplicity.sharp.Sharp
import com.pixplicity.sharp.SharpDrawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.net.HttpURLConnection
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min

// region LOCALE

fun FragmentActivity.defaultLanguageAndCountry(callback: (languageCode: String, countryCode: String) -> Unit) {
    // Both codes are resolved on backgroundDispatcher inside activityLifecycleScope, and only the
    // callback is switched to the main dispatcher, so callers can touch views in it.
    activityLifecycleScope.launch(backgroundDispatcher) {
        // Language precedence is an explicit "language_code" extra, then the stored user language
        // (consulted only in guest mode), then the device locale. An English device whose "colors"
        // string resolves to exactly "Colors" gets "en_us"; any other device locale goes through
        // toLanguageCode(). For example, a guest with no stored language on a German device falls
        // through to the device branch.
        val languageCode = intent.getStringExtra("language_code")
            ?: (if (isGuestMode) userLanguage else null)
            ?: deviceLocale.let { device ->
                if (device.language == Locale.ENGLISH.language &&
                    applicationContext.getString(R.string.colors) == "Colors"
                ) "en_us"
                else device.toLanguageCode()
            }

        // Country precedence is the "country_code" extra, then detectCountryCode(), then the
        // device locale's country, which is an empty string when the system locale carries no
        // region.
        val countryCode = intent.getStringExtra("country_code")
            ?: detectCountryCode()
            ?: deviceLocale.country

        withContext(mainDispatcher) {
            callback(languageCode, countryCode)
        }
    }
}

/**
 * For a signed-in user, the first cached "language_code" value wins, then a pending value in the
 * user-scoped prefs, then the device-wide "language_code". Signed out, only the pre-sign-in key is
 * read, so a previous account's language is not used.
 */
val userLanguage: String?
    get() = if (isSignedIn) {
        Cache.userInfo?.get("language_code")?.firstOrNull()
            ?: preferences().getString("prefsKeyPendingLanguageCode", null)
            ?: defaultPrefs().getString("language_code", null)
    } else {
        defaultPrefs().getString("prefsKeyPreSignInLanguageCode", null)
    }

/**
 * Same precedence as userLanguage, but the device-wide fallback key is "country_id", not
 * "country_code".
 */
val userCountry: String?
    get() = if (isSignedIn) {
        Cache.userInfo?.get("country_code")?.firstOrNull()
            ?: preferences().getString("prefsKeyPendingCountryCode", null)
            ?: defaultPrefs().getString("country_id", null)
    } else {
        defaultPrefs().getString("prefsKeyPreSignInCountryCode", null)
    }

/**
 * Null whenever no user language is stored, whatever the stored country is; the country, possibly
 * null, is handed to toLocale.
 */
val userLocale: Locale?
    get() = userLanguage?.toLocale(userCountry)

/**
 * Reads the system configuration rather than the app's resources. Below API 24 it uses the single
 * `locale` field; from 24 it uses the first entry of the locale list. Failing both, it falls back
 * to the JVM default and then Locale.US.
 */
val deviceLocale: Locale
    get() = (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        Resources.getSystem()?.configuration?.locale
    else
        Resources.getSystem()?.configuration?.locales?.get(0)) ?: Locale.getDefault() ?: Locale.US

/**
 * The user's chosen locale takes priority over the JVM default; this is the locale reported in
 * analytics attributes below.
 */
val locale: Locale
    get() = userLocale ?: Locale.getDefault() ?: deviceLocale

// endregion

// region FLAVORS

val isDebugBuild: Boolean
    get() = applicationId.endsWith(".debug")

val isHuaweiBuild: Boolean
    get() = false

/**
 * Matches the ".debug" ending that isDebugBuild checks on the application id.
 */
val packageSuffix: String
    get() = if (isDebugBuild) ".debug" else ""

val enableGoogleServices: Boolean
    get() = true

/**
 * True whenever microApp is non-null; many feature checks below split on this together with
 * isDorderio.
 */
val isMicroApp: Boolean
    get() = microApp != null

/**
 * These four compare the fixed flavour string "dorderioWatt" with a prefix. For this string
 * isDorderio is always true, and isPdfEditor, isVideoEditor and isBackgroundRemover are always
 * false.
 */
val isDorderio: Boolean
    get() = "dorderioWatt".startsWith("dorderio")

val isPdfEditor: Boolean
    get() = "dorderioWatt".startsWith("pdf")

val isVideoEditor: Boolean
    get() = "dorderioWatt".startsWith("video")

val isBackgroundRemover: Boolean
    get() = "dorderioWatt".startsWith("backgroundRemover")

/**
 * Depends only on microApp. A Wattpad micro app is also isMicroApp, so activeCompanyIdInt is
 * pinned to 1 for it.
 */
val isWattpad: Boolean
    get() = microApp == MicroApp.WATT

/**
 * Needs API 32 (S_V2) or later and the tablet resource flag; a phone on a newer release gets
 * false.
 */
val isTaskbarPresent: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 && appResources.getBoolean(R.bool.is_tablet)

/**
 * Non-empty only for the non-micro main app, and only when Cache.flavors includes "watt".
 */
val currentIabFlavor: String
    get() = if (isDorderio && !isMicroApp && Cache.flavors.contains("watt")) "wattpad" else ""

/**
 * The app-name segment comes from appFlavor for micro apps and from the fixed flavour string
 * otherwise, converted by toAppName().
 */
val userAgent: String
    get() = "StudioApp/1.0 (Android;${Build.VERSION.RELEASE}) " +
            "${(if (isMicroApp) appFlavor else "dorderioWatt").toAppName()}/5.2.1"

val editorJsBaseUrl: String
    get() = ""

// endregion

// region USER

val isSignedIn: Boolean
    get() = defaultPrefs().getBooleanValue("not_logged_in")

/**
 * A device-wide flag read separately from isSignedIn; locale, ads, upgrade and credit checks treat
 * guest mode as its own case.
 */
val isGuestMode: Boolean
    get() = defaultPrefs().getBooleanValue("offline_mode")

/**
 * preferences() and preferencesEditor() pick their store by this id, so every user-scoped read
 * below follows whichever id is stored here.
 */
val currentUserId: String
    get() = defaultPrefs().getStringValue("user_id")

val currentUserIdInCompany: Long
    get() = defaultPrefs().getLongValue("userProfileKeyUserIdInCompany")

val currentUserToken: String
    get() = defaultPrefs().getStringValue("user_token")

val currentUserHash: String
    get() = defaultPrefs().getStringValue("user_hash")

/**
 * The getter returns null, not "", when nothing is stored. sendEventSuspending relies on that null
 * to trigger fetching a push token first.
 */
var firebaseToken: String?
    get() = defaultPrefs().getString("prefsKeyFirebaseToken", null)
    set(value) {
        // Null or empty removes the key, so an empty token is never kept as a stored value.
        if (!value.isNullOrEmpty())
            defaultPrefs().putStringValue("prefsKeyFirebaseToken", value)
        else
            defaultPrefs().removeValue("prefsKeyFirebaseToken")
    }

/**
 * Null until OneSignal has a device state with a user id.
 */
val oneSignalId: String?
    get() = OneSignal.getDeviceState()?.userId

/**
 * First name comes from cached user info. Otherwise it is the stored "username" up to its first
 * space, so "Ann Lee" gives "Ann" and a name without a space is returned whole.
 */
val givenName: String
    get() = Cache.userInfo?.get(BrandKitField.FIRST_NAME.key)?.firstOrNull()
        ?: defaultPrefs().getStringValue("username").substringBefore(' ')

val cautious: Boolean
    get() = defaultPrefs().getBooleanValue("cautious")

val fontCautious: Boolean
    get() = defaultPrefs().getBooleanValue("font_cautious")

/** An owner or admin of the active workspace (its role, as the workspace list gives it). */
val isAdmin: Boolean
    get() = activeCompany?.isAdmin() ?: preferences().getBoolean("is_admin", false)

// Preferences scoped to the current user
fun preferences(): SharedPreferences = prefsFor(currentUserId)

/**
 * Editor counterpart of preferences(), keyed by the same current user id.
 */
fun preferencesEditor(): SharedPreferences.Editor = editPrefsFor(currentUserId)

/**
 * Returns the stored hash when one exists; only when none is stored does it decrypt the "password"
 * entry that storePassword keeps for remember-me.
 */
fun getStoredPassword(): String {
    val hashed = defaultPrefs().getStringValue("userProfileKeyHashedPassword")
    return if (hashed.isEmpty()) decrypt(defaultPrefs().getStringValue("password")) else hashed
}

/**
 * Writes two independent entries: an encrypted copy, kept only while "prefsKeyRememberMe" is on,
 * and a hash.
 */
fun storePassword(password: String) {
    val prefs = defaultPrefs()

    if (password.isNotEmpty()) {
        // Turning remember-me off removes the encrypted copy on the next store, leaving only the
        // hash.
        if (prefs.getBoolean("prefsKeyRememberMe", false))
            prefs.putStringValue("password", encrypt(password))
        else
            prefs.removeValue("password")

        val hash = hashPassword(password)

        // When hashPassword returns null, the old hash is removed rather than left stale, so
        // getStoredPassword falls back to the encrypted copy.
        if (hash != null)
            prefs.putStringValue("userProfileKeyHashedPassword", hash)
        else
            prefs.removeValue("userProfileKeyHashedPassword")
    } else {
        // An empty password clears both entries, after which getStoredPassword decrypts an empty
        // stored value.
        prefs.removeValue("password")
        prefs.removeValue("userProfileKeyHashedPassword")
    }
}

// endregion

// region COMPANY

var sharedWorkspaceId: Long?
    get() = if (!isCompanyFlow && preferences().contains("prefsKeySharedWorkspaceId"))
        /**
         * Null in company flow even if a value is stored, so a stored personal workspace is hidden
         * while a company is active.
         */
        preferences().getLongValue("prefsKeySharedWorkspaceId")
    else
        null
    set(value) {
        // Passing null removes the key, so the getter's contains() check then yields null.
        if (value != null)
            preferences().putLongValue("prefsKeySharedWorkspaceId", value)
        else
            preferences().removeValue("prefsKeySharedWorkspaceId")
    }

/**
 * Always empty in company flow, which makes isTeamMember false there. The list is stored as JSON
 * via getTyped/putTyped with a Gson TypeToken.
 */
var memberOfSharedWorkspaceIds: List<Long>
    get() = if (isCompanyFlow)
        emptyList()
    else
        preferences().getTyped("prefsKeyMemberOfWorkspaces", object : TypeToken<List<Long>>() {})
    set(value) {
        // The setter writes even in company flow, so the stored list survives and reappears after
        // switching back.
        preferences().putTyped("prefsKeyMemberOfWorkspaces", value, object : TypeToken<List<Long>>() {})
    }

/**
 * Defaults to true for a company member who never switched. Outside company flow the getter is
 * false and the setter does nothing.
 */
var showCompanyAssets: Boolean
    get() = isCompanyFlow && preferences().getBoolean("prefsKeyShowCompanyAssets", true)
    set(value) {
        if (isCompanyFlow) {
            // The switch is tracked before it is persisted, with "company" or "user" as the
            // context.
            Analytics.track("Switched brand assets context", mapOf("context" to if (value) "company" else "user"))
            preferences().putBooleanValue("prefsKeyShowCompanyAssets", value)
        }
    }

/** A company member who switched to their own assets may list the app's general ("dorderio") templates too. */
fun canShowDorderioTemplates(): Boolean = isCompanyFlow && !showCompanyAssets

val isCompanyFlow: Boolean
    get() {
        // Example: activeCompanyIdInt 42 makes activeCompanyId "42", which is company flow. Id 1
        // gives "dorderio", or on isWattpad builds the first template category, and neither is
        // company flow.
        val id = activeCompanyId
        // Company flow means the active id is neither the default company ("dorderio" or "1") nor
        // the first template category, which the default maps to on Wattpad.
        return id != "dorderio" && id != "1" && id != Constants.templateCategories?.first()
    }

/**
 * True for anyone who could switch into a company or holds a business, enterprise or ultimate
 * role.
 */
val isPartOfCompany: Boolean
    get() = mayUseCompanyFlow || hasCompanySubscription

/**
 * Limited to the non-micro main app; it needs either a stored companies JSON or an already active
 * company.
 */
val mayUseCompanyFlow: Boolean
    get() = isDorderio && !isMicroApp &&
            (defaultPrefs().getStringValue("prefsKeyCompaniesJsonString").isNotEmpty() || isCompanyFlow)

/**
 * Example: on an isWattpad build the id is pinned to 1 and the active id becomes the first
 * template category. If that category is neither "dorderio" nor "1", this is true, and
 * showAllFormats and activeCompanyIdBase follow.
 */
val usesOwnCompany: Boolean
    get() = !isCompanyFlow && activeCompanyId.let { it != "dorderio" && it != "1" }

val dorderioCompany: Company
    get() {
        // Builds a fresh Company with id 1 on every read. Its plan is the last configured model
        // name that hasRole matches against the stored roles.
        val roles = defaultPrefs().getStringSetValue("prefsKeyRoles")
        val models = Dorderio.config()?.optJSONObject("shutterstock")?.optJSONObject("models")
        val proModels: Collection<String> = models?.optJSONArray("pro")?.toString()
            ?.parseJson(object : TypeToken<List<String>>() {}) ?: emptySet()
        val companyModels: Collection<String> = models?.optJSONArray("company")?.toString()
            ?.parseJson(object : TypeToken<List<String>>() {}) ?: emptySet()
        // Company models are appended after pro models, so lastOrNull prefers a matching company
        // model over a pro one. With no config both lists are empty and plan stays null.
        val plans = proModels + companyModels

        return Company(1L, "Studio", "dorderio").apply {
            plan = plans.lastOrNull { hasRole(it, roles) }
        }
    }

/**
 * Null for the default company, because getCompanyById returns null for id 1. Callers wanting a
 * non-null value use activeCompanyOrDorderio.
 */
val activeCompany: Company?
    get() = getCompanyById(activeCompanyIdInt)

val activeCompanyOrDorderio: Company
    get() = activeCompany ?: dorderioCompany

/** The active company's id; [activeCompanyId] reads it. */
fun getActiveCompanyId(): String {
    // Id 1 is mapped to a name rather than "1": the first template category on isWattpad builds,
    // otherwise "dorderio". isCompanyFlow treats both names as the default.
    val id = activeCompanyIdInt
    return if (id != 1L)
        id.toString()
    else if (isWattpad)
        Constants.templateCategories!!.first()
    else
        "dorderio"
}

val activeCompanyIdInt: Long
    get() {
        // Apps other than the main Dorderio build always use the default company, 1.
        if (!isDorderio || isMicroApp) return 1L

        // Older installs may have stored the active company as an int
        return try {
            // SharedPreferences.getLong throws ClassCastException when the key holds an Int, which
            // is what sends older installs to the getInt fallback.
            preferences().getLong("prefsKeyActiveCompany", 1L)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the catch-all, so a cancelled coroutine reading this
            // property is not turned into a default id.
            throw e
        } catch (e: Throwable) {
            logException(Log.WARN, e)

            try {
                preferences().getInt("prefsKeyActiveCompany", 1).toLong()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                logException(Log.ERROR, e)
                // If both typed reads fail, the default company is used.
                1L
            }
        }
    }

/**
 * "1" when usesOwnCompany, else the numeric active id; backgroundRemoverEndpoint substitutes this
 * into its path.
 */
val activeCompanyIdBase: String
    get() = (if (usesOwnCompany) 1L else activeCompanyIdInt).toString()

/**
 * Lookup order: id 1 gives null; then Cache.companyMap unless ignoreCache; then the per-id JSON in
 * prefs; then Cache.companies unless ignoreCache. With ignoreCache only the stored JSON counts.
 */
fun getCompanyById(id: Long, ignoreCache: Boolean = false): Company? {
    if (id == 1L) return null

    val cached = if (!ignoreCache) Cache.companyMap?.get(id) else null
    if (cached != null) return cached

    // A stored entry without "white_label_configuration" is treated as absent, and lookup moves on
    // to the cached list.
    val stored = defaultPrefs().getString("prefsKeyCompanyByIdFor_$id", null)
        ?.let { JSONObject(it) }
        ?.takeIf { it.has("white_label_configuration") }
        ?.let { Company(it, true) }
    if (stored != null) return stored

    if (ignoreCache) return null

    return Cache.companies?.firstOrNull { it.id == id }
}

fun setActiveCompany(id: Long, fromSignIn: Boolean = false) {
    // Stored in the user-scoped prefs, so each account keeps its own active company. It is written
    // first so that isCompanyFlow below already sees the new id.
    preferences().putLongValue("prefsKeyActiveCompany", id)

    // Switching to the default company drops the cached company data.
    if (id == 1L) Cache.companyData = null

    // Example: a sign-in that lands on id 1 skips invalidating formats; a sign-in to company 5, or
    // any switch outside sign-in, invalidates them.
    if (!fromSignIn || id != 1L)
        Dorderio.formatsRepository.invalidate()

    // The brand kit context is reset on every switch, including one to the same id.
    BrandKitContext.reset()

    if (isCompanyFlow)
        log("USING APP IN COMPANY FLOW, COMPANY ID $id")
    else
        log("USING APP AS PERSONAL USER")
}

/**
 * Always false for the default company, since activeCompany is then null.
 */
val isWorkspaceLocked: Boolean
    get() = activeCompany?.let { it.isLocked() || it.suspended || it.blocked } == true

val isCustomizationTrial: Boolean
    get() = activeCompany?.isCustomizationTrial() == true

/**
 * In company flow only admins invite. Otherwise a Pro+ user must have an active, non-trial plan,
 * so a trialling Pro+ user cannot invite while a free user can.
 */
val canInvite: Boolean
    get() = if (isCompanyFlow) isAdmin else !isVideoEditor && (!isProPlus || isSubscribedToActivePlan)

val canCreateSharedWorkspace: Boolean
    get() = isSubscribedToActivePlan

/** Designs are shared with a team with Pro+ or in a company workspace. */
val hasTeamAccess: Boolean
    get() = isProPlusOrCompanyFlow

/** A member of another user's shared workspace. */
val isTeamMember: Boolean
    get() = memberOfSharedWorkspaceIds.isNotEmpty()

/** The Pro+ subscriber whose plan carries the team. */
val isTeamOwner: Boolean
    get() = !isCompanyFlow && isProPlus && isSubscribedToActivePlan

/** Who may invite, remove and change the members of the team shown. */
val canManageTeam: Boolean
    get() = if (isCompanyFlow) isAdmin else isTeamOwner

/** A user of a company on the enterprise plan, whose seats aren't counted. */
val isEnterpriseUser: Boolean
    get() = isCompanyFlow && activeCompany?.plan == "enterprise"

val canAddSeats: Boolean
    get() {
        // Without a company there is nothing to add seats to.
        val company = activeCompany ?: return false
        // Fixed seats or a non-admin user rule it out; a company without paid seats may always add
        // them.
        if (company.fixedSeats == true || !isAdmin) return false
        if (!company.hasPaidSeats()) return true

        // The seat count is Cache.companyUserCount minus one, else the cached member list size,
        // else 0.
        val seats = Cache.companyUserCount?.let { it - 1 } ?: Cache.companyMembers[company.id]?.size ?: 0

        // Example: with includedSeats 3, a user count of 6 gives 5 seats, which is more than 4, so
        // seats may be added. Otherwise only the config's "web_supports_changing_plan" flag allows
        // it.
        return seats > Constants.includedSeats + 1 ||
                Dorderio.config()?.optJSONObject("pricing")?.optBoolean("web_supports_changing_plan") == true
    }

/**
 * Returns one of three values: personalUserLimit for a personal user without a company
 * subscription; businessUserLimit alone for a role-limited company lacking a listed role;
 * otherwise the sum of both.
 */
fun getBusinessUserLimit(business: Boolean = false): Int {
    val company = activeCompany

    if (!business && company == null && !hasCompanySubscription)
        return Constants.personalUserLimit

    // The "role_based" list is read from config only once the personal case is excluded. A missing
    // list stays null.
    val roleBased = Dorderio.config()?.optJSONObject("shutterstock")?.optJSONArray("role_based")?.toString()
        ?.parseJson(object : TypeToken<Set<String>>() {})

    if (!business && company != null && company.roleBasedLimits == true) {
        // A null list counts as matching no role, so a roleBasedLimits company gets only the
        // business limit when config lacks the list.
        if (roleBased == null || roleBased.none { company.hasRole(it) })
            return Constants.businessUserLimit
    }

    // Also reached with business = true, whatever the company or subscription.
    return Constants.businessUserLimit + Constants.personalUserLimit
}

/**
 * Null and true behave alike: outside company flow both return the business limit. Only false, or
 * company flow, gives the personal limit.
 */
fun getBusinessUpsellCount(businessUpsell: Boolean? = null): Int =
    if (businessUpsell != false && !isCompanyFlow) Constants.businessUserLimit else Constants.personalUserLimit

val isCompanyCustomizationEnabled: Boolean
    get() = true

/**
 * True when the config exists and the key is missing or true; false when there is no config at
 * all.
 */
val preselectBusinessOption: Boolean
    get() = Dorderio.config()?.let { config ->
        config.optJSONObject("company_customization")?.optBoolean("preselect_business", true) != false
    } == true

val promoteBusinessOnboarding: Boolean
    get() {
        // Promotion is shown only outside the PDF and video flavours and to users not already part
        // of a company.
        if (!isVideoEditor && !isPdfEditor && !isPartOfCompany) {
            val customization = Dorderio.config()?.optJSONObject("company_customization") ?: return false
            // "enabled_android" defaults to on. The current flavour name must appear in
            // "promoted_by_android_apps", and a missing array counts as not listed.
            return customization.optBoolean("enabled_android", true) &&
                    customization.optJSONArray("promoted_by_android_apps")
                        ?.containsString(if (isMicroApp) appFlavor else "dorderioWatt") == true
        }

        return false
    }

// endregion

// region FEATURES

val showHelpCenter: Boolean
    get() = Constants.helpCenterUrl != null

/**
 * True only when exactly one category exists and it is "grids"; two categories, or none, give
 * false.
 */
val showGridTemplatesOnly: Boolean
    get() = Constants.templateCategories?.singleOrNull() == "grids"

/**
 * Grid-only builds and isWattpad-style own-company setups show every format.
 */
val showAllFormats: Boolean
    get() = showGridTemplatesOnly || usesOwnCompany

/**
 * Needs the logo micro app in a non-lite build.
 */
val usePlaceholderTech: Boolean
    get() = !AppConfig.isLite && isMicroApp && microApp == MicroApp.LOGO

/**
 * Either the PDF editor or the converter qualifies, except in the video flavour.
 */
val canHaveInAppNotifications: Boolean
    get() = (hasPdfEditor || hasConverter) && !isVideoEditor

val hasInAppNotifications: Boolean
    get() = canHaveInAppNotifications && isSignedIn

/**
 * The print section defaults to on; only an explicit false, or the video flavour, turns it off.
 */
val hasPrint: Boolean
    get() = !isVideoEditor &&
            Dorderio.config()?.optJSONObject("print")?.optBoolean("enabled_android", true) != false

/**
 * The device flag defaults to on, but the company, or the synthetic default company, must also
 * enable it.
 */
val hasShutterstock: Boolean
    get() = defaultPrefs().getBoolean("prefsKeyShutterstockEnabled", true) &&
            activeCompanyOrDorderio.shutterstockEnabled == true

val offerCustomFormats: Boolean
    get() = activeCompanyOrDorderio.customFormatsEnabled == true

val isBackgroundRemoverFree: Boolean
    get() = isBackgroundRemover ||
            Dorderio.config()?.optJSONObject("background_remover")?.optBoolean("free") == true

val backgroundRemoverEndpoint: String
    get() {
        // Falls back to the built-in path when the config gives no endpoint.
        val endpoint = Dorderio.config()?.optJSONObject("background_remover")?.optStringOrNull("endpoint")
            ?: "brand/companies/%s/background-removal"
        // Example: the default "brand/companies/%s/background-removal" with activeCompanyIdBase
        // "42" becomes "brand/companies/42/background-removal". An endpoint without '%' is used
        // verbatim.
        return if (endpoint.contains('%')) String.format(endpoint, activeCompanyIdBase) else endpoint
    }

val hasBackgroundRemover: Boolean
    get() {
        val company = activeCompanyOrDorderio
        // The default company is always treated as plan "pro". A company with a null plan never
        // gets the feature.
        val plan = if (company.id == 1L) "pro" else company.plan

        // The config must hold true under the plan's own name, e.g. background_remover.enterprise
        // for an "enterprise" company.
        return company.backgroundRemoverEnabled == true && plan != null &&
                Dorderio.config()?.optJSONObject("background_remover")?.optBoolean(plan) == true
    }

/**
 * "enabled" defaults to on except in lite builds, but a missing config makes the whole check
 * false. The editor must also enable "animation".
 */
val hasAnimation: Boolean
    get() = activeCompanyOrDorderio.animationEnabled == true &&
            Dorderio.config()?.optJSONObject("animation")?.optBoolean("enabled", !AppConfig.isLite) == true &&
            isEditorFeatureEnabled("animation")

/**
 * The three AI flags share the company switch and differ only in the editor feature name they
 * check.
 */
val hasAiWrite: Boolean
    get() = !isVideoEditor && activeCompanyOrDorderio.aiEnabled == true && isEditorFeatureEnabled("ai_write")

val hasAiImage: Boolean
    get() = !isVideoEditor && activeCompanyOrDorderio.aiEnabled == true && isEditorFeatureEnabled("ai_image")

val hasAiLogo: Boolean
    get() = !isVideoEditor && activeCompanyOrDorderio.aiEnabled == true && isEditorFeatureEnabled("ai_logo")

val hasMarketplace: Boolean
    get() = activeCompanyOrDorderio.marketplaceEnabled == true

/**
 * Besides the flavour test, at least one App value must support scheduling; with none, the
 * scheduler is off everywhere.
 */
val hasScheduler: Boolean
    get() = (isCompanyFlow || isDorderio && (!isMicroApp || microApp == MicroApp.SOMP) || isBackgroundRemover) &&
            App.values().any { it.supportsScheduling }

val hasConverter: Boolean
    get() = isPdfEditor || isDorderio && !isMicroApp

/**
 * In the main app, PDF editing further needs the company's pdfEditorEnabled, unlike the converter
 * and annotator.
 */
val hasPdfEditor: Boolean
    get() = isPdfEditor || isDorderio && !isMicroApp && activeCompanyOrDorderio.pdfEditorEnabled == true

val hasAnnotator: Boolean
    get() = isPdfEditor || isDorderio && !isMicroApp

val hasVideoEditor: Boolean
    get() = isVideoEditor || isDorderio && (!isMicroApp || microApp == MicroApp.SOMP)

/**
 * The frontend renders video whenever no renderer URL is configured.
 */
val useVideoRenderingFrontend: Boolean
    get() = Constants.videoRendererUrl == null

val canAddTemplates: Boolean
    get() = CreateFlow.CREATE_TEMPLATE.isAvailable()

/**
 * The FAB is hidden when the home tab is enabled; the config flag defaults to showing it.
 */
val showAddTemplateFab: Boolean
    get() = canAddTemplates && !BottomTab.HOME.isEnabled() &&
            Dorderio.config()?.optJSONObject("templates")?.optBoolean("show_fab_with_account_manager", true) == true

/**
 * Counts minutes since the first 503 after the last success. A missing stamp defaults to now and
 * so gives 0. Example: a stamp 45 minutes old gives 45 ≥ 30, which is true.
 */
val hasParserGivenUp: Boolean
    get() = TimeUnit.MILLISECONDS.toMinutes(
        System.currentTimeMillis() -
                defaultPrefs().getLong("prefsKeyFirstParser503SinceLastSuccess", System.currentTimeMillis())
    ) >= 30L

val sharedElementAnimationEnabled: Boolean
    get() = false

/**
 * Guest mode always disables the filter; micro apps disable it unless they are grid-only.
 */
val disablePaperMeasurementUnitFilter: Boolean
    get() = isMicroApp && !showGridTemplatesOnly || isGuestMode

val paperMeasurementUnitFilter: UnitFilter
    get() = Cache.unitFilter ?: try {
        // Cache.unitFilter wins over the stored user-scoped value. An empty stored value selects
        // the first enum constant.
        val unit = preferences().getStringValue("paper_measure_unit")
        // The stored value is upper-cased invariantly before valueOf. A name matching no constant
        // throws and ends in the catch below.
        if (unit.isNotEmpty()) UnitFilter.valueOf(unit.toUpperCaseInvariant()) else UnitFilter.values().first()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        logException(Log.ERROR, e)
        // Any failure falls back to the first constant, the same as an empty value.
        UnitFilter.values().first()
    }

/**
 * True when the current flavour name is listed in "free_templates"; a missing list gives false.
 */
val areTemplatesFree: Boolean
    get() = Dorderio.config()?.optJSONObject("templates")?.optJSONArray("free_templates")
        ?.containsString(if (isMicroApp) appFlavor else "dorderioWatt") == true

val automationSupportsSvg: Boolean
    get() = Dorderio.config()?.optJSONObject("templates")?.optJSONObject("automation")
        ?.optBoolean("supports_svg") == true

val isGlobalAutomationEnabled: Boolean
    get() {
        // A missing automation section, or "enabled_android" not set to true, disables automation.
        val automation = Dorderio.config()?.optJSONObject("templates")?.optJSONObject("automation") ?: return false
        if (!automation.optBoolean("enabled_android")) return false

        if (isCompanyFlow) {
            val disabledDomains = automation.optJSONArray("disabled_domains")
            // In company flow a listed company domain disables it. A company without a domain is
            // tested as "".
            if (disabledDomains != null && disabledDomains.containsString(activeCompany?.domain ?: "")) return false
        }

        return true
    }

/**
 * Reads a per-flavour key built from appFlavor, e.g. "enabled_android_" followed by the flavour.
 */
val isFlavourAutomationEnabled: Boolean
    get() = Dorderio.config()?.optJSONObject("templates")?.optJSONObject("automation")
        ?.optBoolean("enabled_android_$appFlavor") == true

/**
 * Since isDorderio is always true here, a micro app additionally needs its own flavour flag, while
 * the main app needs only the global switch.
 */
val isAppAutomatable: Boolean
    get() = isGlobalAutomationEnabled && (!isDorderio || !isMicroApp || isFlavourAutomationEnabled)

val isQrCodeEnabled: Boolean
    get() {
        // The editor feature gate applies first; personal users then always get QR codes.
        if (!isEditorFeatureEnabled("qr_code")) return false
        if (!isCompanyFlow) return true

        // Without a configured disabled-domains list, company users get QR codes too.
        val disabledDomains = Dorderio.config()?.optJSONObject("editor")?.optJSONArray("qr_code_disabled_domains")
            ?: return true

        return !disabledDomains.containsString(activeCompany?.domain ?: "")
    }

// endregion

// region PAYMENTS

val removeAds: Boolean
    get() = !isSignedIn && !isGuestMode || isCompanyFlow || hasProPlus || hasPremium || hasPdfSubscription ||
            hasPro || hasPowerUp

/**
 * Company flow counts as Pro+ for team features such as hasTeamAccess.
 */
val isProPlusOrCompanyFlow: Boolean
    get() = isCompanyFlow || isProPlus

/**
 * Account hold cancels every personal subscription here but never company flow.
 */
val isSubscribedOrCompanyFlow: Boolean
    get() = isCompanyFlow || (hasPremium || hasPdfSubscription || hasVideoSubscription || hasPro) && !hasAccountHold

/** Whether every template is open to the user: a subscription or a company's workspace. */
fun hasFullAccess(): Boolean = isSubscribedOrCompanyFlow

val isPremiumOrCompanyFlow: Boolean
    get() = isCompanyFlow || hasPremium && !hasAccountHold

/**
 * Trials never count. The stored expiration is checked only for users who are part of a company;
 * for others Pro+ alone suffices.
 */
val isSubscribedToProPlus: Boolean
    get() = isProPlus && !defaultPrefs().getBooleanValue("is_on_trial") &&
            (!isPartOfCompany || preferences().getLongValue("prefsKeySubscriptionExpiration") > System.currentTimeMillis())

val isSubscribedToActivePlan: Boolean
    get() {
        // A trial or a non-Pro+ user is never on an active plan.
        if (!isProPlus || defaultPrefs().getBooleanValue("is_on_trial")) return false

        // Only when the main expiration has passed are the per-subscription expirations consulted.
        // A missing JSON then means inactive.
        if (preferences().getLongValue("prefsKeySubscriptionExpiration") <= System.currentTimeMillis()) {
            val expirations = preferences().getStringValue("prefsKeySubscriptionsExpirationJson").nonEmptyOrNull()
                ?: return false

            // Active if any entry parses to a time after now. Example: {"a": a past date, "b": a
            // future date} counts as active.
            val active = try {
                val json = JSONObject(expirations)
                json.keys().asSequence().any {
                    (DateSerialization.dateFormat.parse(json.getString(it))?.time ?: 0L) > System.currentTimeMillis()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Unparseable JSON or dates count as no active subscription.
                logException(Log.ERROR, e)
                false
            }

            if (!active) return false
        }

        return true
    }

val isProPlus: Boolean
    get() = hasProPlus && !hasAccountHold

val isPdfUnlocked: Boolean
    get() = isCompanyFlow || (hasPremium || hasPdfSubscription) && !hasAccountHold

/**
 * The SOMP-specific pro flag also unlocks the scheduler, but never during a customisation trial.
 */
val isSchedulerUnlocked: Boolean
    get() = hasScheduler && !isCustomizationTrial &&
            (isPremiumOrCompanyFlow || isPro || defaultPrefs().getBooleanValue("prefsKeyProUnlockedForApp_SOMP"))

val isPro: Boolean
    get() = defaultPrefs().getBooleanValue("prefsKeyProUnlocked") && !hasAccountHold

/**
 * True if any micro app has its own pro flag, using keys named after each MicroApp constant.
 */
val isAnyAppPro: Boolean
    get() = MicroApp.values().any { defaultPrefs().getBooleanValue("prefsKeyProUnlockedForApp_${it.name}") }

val proMicroApps: List<MicroApp>
    get() = MicroApp.values().filter { defaultPrefs().getBooleanValue("prefsKeyProUnlockedForApp_${it.name}") }

/**
 * Returns -1 when credits are off or the user is signed out. A stored negative balance is shown as
 * 0.
 */
val availableCredit: Int
    get() = if (enableCredits && isSignedIn) max(0, defaultPrefs().getIntValue("prefsKeyCredit")) else -1

val enableCredits: Boolean
    get() = defaultPrefs().getBooleanValue("prefsKeyEnableCredits")

/**
 * Free PDF imports default to on when the key was never written.
 */
val isPdfImportUnlocked: Boolean
    get() = isPdfUnlocked || defaultPrefs().getBoolean("prefsKeyFreePdfImports", true)

/**
 * Grouping is isPdfUnlocked OR (free downloads AND (library OR image search)), and a customisation
 * trial blocks both paths.
 */
val isPdfDownloadUnlocked: Boolean
    get() = !isCustomizationTrial && (isPdfUnlocked || defaultPrefs().getBooleanValue("prefsKeyFreePdfDownloads") &&
            (hasLibrary || preferences().getBooleanValue("prefsKeyUnlockedImageSearch")))

val hasUploadLimits: Boolean
    get() = !isPdfUnlocked

val hasGoogleFontsAccess: Boolean
    get() = hasPdfEditor || isSubscribedOrCompanyFlow || hasPowerUp || isAnyAppPro

val hasBrandKitFontsAccess: Boolean
    get() = hasPdfEditor || isLibraryFree

/**
 * Which purchase counts depends on the flavour; for the main app only premium counts, while a
 * micro app counts hasPro.
 */
val hasSubscription: Boolean
    get() = isPdfEditor && (hasPdfSubscription || hasPremium) ||
            isVideoEditor && (hasVideoSubscription || hasPremium) ||
            isDorderio && hasPremium ||
            isMicroApp && hasPro ||
            isBackgroundRemover && hasProPlus

val hasProPlus: Boolean
    get() = defaultPrefs().getBooleanValue("prefsKeyProPlus")

/**
 * Pro+ implies premium, and the PDF and video subscriptions below are reported only without
 * premium, so they never overlap it.
 */
val hasPremium: Boolean
    get() = hasProPlus || defaultPrefs().getBooleanValue("prefsKeyIsPremium295")

val hasPdfSubscription: Boolean
    get() = !hasPremium && defaultPrefs().getBooleanValue("prefsKeyPdfUnlocked")

val hasVideoSubscription: Boolean
    get() = !hasPremium && defaultPrefs().getBooleanValue("prefsKeyVideoUnlocked")

val hasPro: Boolean
    get() = defaultPrefs().getBooleanValue("prefsKeyProUnlocked")

val hasPowerUp: Boolean
    get() = defaultPrefs().getBooleanValue("prefsKeyPoweredUp")

val hasCompanySubscription: Boolean
    get() = defaultPrefs().getStringSetValue("prefsKeyRoles").let {
        // Any one of the three roles counts as a company subscription.
        it.contains("ROLE_BUSINESS") || it.contains("ROLE_ENTERPRISE") || it.contains("ROLE_ULTIMATE")
    }

val hasAccountHold: Boolean
    get() {
        // Without the hold key the order ids are not read at all.
        if (!preferences().contains("prefsKeyAccountHoldOrderIds")) return false
        val orderIds = subscriptionOrderIds
        // A hold applies only if a held order id is among the current subscription order ids, so
        // holds on replaced orders are ignored.
        return preferences().getStringSetValue("prefsKeyAccountHoldOrderIds").any { it in orderIds }
    }

/**
 * Company flow always has the library; a personal unlock is lost during account hold.
 */
val hasLibrary: Boolean
    get() = isCompanyFlow || defaultPrefs().getBooleanValue("prefsKeyLibraryUnlocked") && !hasAccountHold

/** Whether the sign-up screen offers to look around as a guest, as the config's guest mode says. */
fun showExploreButton(): Boolean = !isGuestMode && Dorderio.config()?.optJSONObject("guest_mode")?.optBoolean("enabled") == true

/** Whether the intro tour shows its simplified pages, as the config's "simplified_tour" says. */
fun isSimplifiedTour(): Boolean = Dorderio.config()?.optBoolean("simplified_tour") == true

/** Whether the intro tour promotes creating for free: not to those who have Pro already. */
fun promoteFreeCreation(): Boolean = !isPro

/**
 * Guests and signed-out users depend on the guest config's "free_library" flag instead.
 */
val isLibraryFree: Boolean
    get() = if (isSignedIn)
        hasLibrary
    else
        Dorderio.config()?.optJSONObject("guest_mode")?.optBoolean("free_library") == true

/**
 * Purchased products are device-wide, while the order-id sets below are stored per user.
 */
var purchasedProducts: Set<String>
    get() = defaultPrefs().getStringSetValue("prefsKeyPurchasedProducts")
    set(value) {
        defaultPrefs().putStringSetValue("prefsKeyPurchasedProducts", value)
    }

var subscriptionOrderIds: Set<String>
    get() = preferences().getStringSetValue("prefsKeyOrderIds")
    set(value) {
        preferences().putStringSetValue("prefsKeyOrderIds", value)
    }

var oneOffOrderIds: Set<String>
    get() = preferences().getStringSetValue("prefsKeyOneOffOrderIds")
    set(value) {
        preferences().putStringSetValue("prefsKeyOneOffOrderIds", value)
    }

var pendingOrderIds: Set<String>
    get() = preferences().getStringSetValue("prefsKeyPendingOrderIds")
    set(value) {
        preferences().putStringSetValue("prefsKeyPendingOrderIds", value)
    }

fun weeklyFreeTrialDays(fallback: Boolean = false): Int {
    // Company users never get trials, including the fallback value.
    if (isCompanyFlow) return 0
    // The fallback path returns the stored fallback days without the prior-purchase check.
    if (fallback) return defaultPrefs().getInt("weeklyFreeTrialFallback", 0)

    val days = defaultPrefs().getInt("weeklyFreeTrial", 0)

    // A positive trial is withdrawn when any weekly product id is already in purchasedProducts, so
    // earlier buyers get no trial.
    if (days > 0) {
        val purchased = purchasedProducts
        if (productIds("pro_plus_weekly", listOf("com.dorderio.pro.weekly.1")).any { it in purchased }) return 0
    }

    return days
}

fun monthlyFreeTrialDays(fallback: Boolean = false): Int {
    if (isCompanyFlow) return 0
    if (fallback) return defaultPrefs().getInt("monthlyFreeTrialFallback", 0)

    val days = defaultPrefs().getInt("monthlyFreeTrial", 0)

    // Same prior-purchase rule for the monthly products.
    if (days > 0) {
        val purchased = purchasedProducts
        if (productIds("pro_plus_monthly", listOf("com.dorderio.pro.monthly.2")).any { it in purchased }) return 0
    }

    return days
}

fun annualFreeTrialDays(fallback: Boolean = false): Int {
    if (isCompanyFlow) return 0
    // Unlike weekly and monthly, annual has built-in defaults: 7 fallback days and 3 regular days
    // when nothing is stored.
    if (fallback) return defaultPrefs().getInt("annualFreeTrialFallback", 7)

    val days = defaultPrefs().getInt("annualFreeTrial", 3)

    // Example: with no stored value, 3 days are offered unless an annual product was purchased
    // before, in which case 0.
    if (days > 0) {
        val purchased = purchasedProducts
        if (productIds("pro_plus_annual", listOf("com.dorderio.pro.yearly.2")).any { it in purchased }) return 0
    }

    return days
}

val showUpgradeOnAppStart: Boolean
    get() {
        // Applies to signed-in users without a subscription or company, and to guests, and only
        // after the upgrade screen was seen once.
        if ((isSignedIn && !isSubscribedOrCompanyFlow || isGuestMode) &&
            preferences().getBooleanValue("prefsKeySeenUpgradeScreen")
        ) {
            // Elapsed time since the screen was last shown; a missing timestamp reads as a very
            // long time.
            val elapsed = System.currentTimeMillis() - preferences().getLongValue("prefsKeyTimeLastSeenUpgradeScreen")
            // The interval defaults to 10 minutes when config or key is missing.
            val interval = Dorderio.config()?.optJSONObject("pricing")
                ?.optLong("min_app_start_upgrade_interval_minutes", 10L) ?: 10L
            // Example: seen 12 minutes ago with the default interval gives 12 > 10, so it shows
            // again.
            return elapsed > TimeUnit.MINUTES.toMillis(interval)
        }

        return false
    }

// endregion

// region CONNECTIVITY

fun Activity?.assertUserIsOnline(timedOut: Boolean, retry: () -> Unit, callback: (Boolean) -> Unit) {
    // The callback gets true only from inside the launched block, after a real online check that
    // was not timed out.
    val activity = this

    if (activity != null) {
        val scope = activity.lifecycleScopeOf

        // A timeout or no connection shows a retry dialog and reports false. A null activity, no
        // scope, or a launch that returns null falls through to a synchronous false.
        if (scope != null && scope.safeLaunch {
                if (!timedOut && activity.isOnline()) {
                    log("Online check: ONLINE")
                    callback(true)
                } else {
                    log("Online check: OFFLINE")
                    activity.alert(R.string.please_check_your_connection) { retry() }.showSafely()
                    callback(false)
                }
            } != null
        ) return
    }

    callback(false)
}

/**
 * A detached fragment passes a null activity, which the suspend check reports as needing to go
 * online.
 */
fun Fragment.userNeedsToGoOnline(callback: (Boolean) -> Unit) {
    lifecycleScope.safeLaunch {
        callback(activity.userNeedsToGoOnline())
    }
}

/**
 * Defaults to true, meaning the user must go online, when there is no context, scope or launch:
 * the opposite default to assertUserIsOnline.
 */
fun Context?.userNeedsToGoOnline(callback: (Boolean) -> Unit) {
    val context = this

    if (context != null) {
        val scope = context.lifecycleScopeOf

        if (scope != null && scope.safeLaunch { callback(context.userNeedsToGoOnline()) } != null) return
    }

    callback(true)
}

fun Fragment.onlyIfOnline(callback: suspend () -> Unit) {
    lifecycleScope.safeLaunch {
        // hasView is checked after the online check, because that check can suspend while it shows
        // a toast.
        if (!activity.userNeedsToGoOnline() && hasView)
            callback()
    }
}

fun Context?.onlyIfOnline(callback: suspend () -> Unit) {
    val context = this ?: return

    // Without a lifecycle scope the callback is silently never run.
    context.lifecycleScopeOf?.safeLaunch {
        if (!context.userNeedsToGoOnline())
            callback()
    }
}

suspend fun Context?.userNeedsToGoOnline(): Boolean {
    // Uses the application context, so the toast does not depend on a specific activity; a null
    // receiver counts as offline.
    val context = this?.applicationContext ?: return true

    if (context.isOnline()) {
        log("Online check: ONLINE")
        return false
    }

    log("Online check: OFFLINE")

    // The toast is shown on the main dispatcher, since the caller may be on a worker.
    withContext(mainDispatcher) {
        toast(context, R.string.please_check_your_connection)
    }

    return true
}

// endregion

// region SHORTCUTS

fun Context.removeCompanyShortcut(companyId: Long) {
    try {
        // The id format "company_<id>" matches the one used when adding, so exactly that company's
        // dynamic shortcut is removed.
        ShortcutManagerCompat.removeDynamicShortcuts(this, listOf("company_$companyId"))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        logException(Log.WARN, e)
    }
}

private fun Context.addOrUpdateCompanyShortcut(company: Company, bitmap: Bitmap) {
    // Runs in the background; the context is re-read through weakRef before each platform call,
    // and the block quits once it is gone.
    doAsync {
        val width = bitmap.width
        val height = bitmap.height
        val context = weakRef.get() ?: return@doAsync
        val builder = ShortcutInfoCompat.Builder(context, "company_${company.id}")

        // Shortcut icons are square, so non-square logos get centered on a square canvas
        val icon = if (width == height) bitmap else try {
            // Example: a 200×100 logo is drawn onto a 200×200 canvas at (0, 50).
            val size = max(width, height)
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
                Canvas(it).drawBitmap(bitmap, (size - width) / 2f, (size - height) / 2f, null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logException(Log.ERROR, e)
            // If the square bitmap cannot be made, the original, non-square bitmap is used.
            bitmap
        }

        val shortcutBuilder = builder.setIcon(IconCompat.createWithBitmap(icon))
            .setShortLabel(company.name)
            .setLongLabel(company.name)

        // Shortcut intents need an action, hence ACTION_VIEW. The intent opens AppReopenActivity
        // with the company id.
        val intent = weakRef.get()?.newIntent<AppReopenActivity>("argCompanyId" to company.id)
            ?.setAction(Intent.ACTION_VIEW) ?: return@doAsync

        val shortcut = shortcutBuilder.setIntent(intent).build()

        val existing = ShortcutManagerCompat.getDynamicShortcuts(weakRef.get() ?: return@doAsync)
        // An update is attempted only when a dynamic shortcut with this id exists. updateShortcuts
        // can also return false, and that leads to the add path.
        val updated = existing.any { it.id == shortcut.id } &&
                ShortcutManagerCompat.updateShortcuts(weakRef.get() ?: return@doAsync, listOf(shortcut))

        // From API 25 the shortcut is added whenever it was not updated; on API 24 and below it is
        // added only once per company.
        if (!updated && (Build.VERSION.SDK_INT > Build.VERSION_CODES.N ||
                    !defaultPrefs().getBooleanValue("prefsKeyAddedShortcutFor_${company.id}"))
        ) {
            try {
                ShortcutManagerCompat.addDynamicShortcuts(weakRef.get() ?: return@doAsync, listOf(shortcut))

                // Request code 0 is shared by every company; the pending intent receives the pin
                // result.
                val resultCallback = PendingIntent.getBroadcast(
                    weakRef.get() ?: return@doAsync,
                    0,
                    ShortcutManagerCompat.createShortcutResultIntent(weakRef.get() ?: return@doAsync, shortcut),
                    immutableFlag
                )

                ShortcutManagerCompat.requestPinShortcut(
                    weakRef.get() ?: return@doAsync,
                    shortcut,
                    resultCallback.intentSender
                )

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N)
                    // Records the one-time add that the API 24 guard above checks.
                    defaultPrefs().putBooleanValue("prefsKeyAddedShortcutFor_${company.id}", true)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logException(Log.ERROR, e)
            }
        }

        // Stamped whenever the block reaches the end, even if nothing was added, so the update
        // interval also throttles failed attempts.
        defaultPrefs().putLongValue("prefsKeyLastShortcutUpdateFor_${company.id}", System.currentTimeMillis())
    }
}

// endregion

// region LOGOS

fun ImageView.showCompanyLogo(
    andAppShortcut: Boolean = false,
    overrideViewHeight: Int? = null,
    defaultLogoResId: Int = R.drawable.app_logo,
    overrideCompany: Company? = null
) {
    // Without an override or an active company, for example for the default company, the view is
    // left untouched.
    val company = overrideCompany ?: activeCompany ?: return
    val shortcutSize = dpToPx(48)
    // Example: a 24dp branding height gives 36dp, under the 48dp cap, so the logo is 36dp tall.
    val viewHeight = overrideViewHeight ?: min(dimenPx(R.dimen.branding_height) * 3 / 2, shortcutSize)
    val logoUrl = company.logoUrl

    // SVG logos are parsed with Sharp from a cached file; any other URL goes through Picasso in
    // loadCompanyLogoImage.
    if (logoUrl != null && logoUrl.endsWith(".svg", ignoreCase = true)) {
        setImageDrawable(null)

        if (overrideCompany == null) {
            // Only the active company's logo resizes the view: its width comes from the last width
            // recorded for this URL, defaulting to a square.
            layoutParams.width = defaultPrefs().getInt("prefsKeyLastSvgWidthFor_$logoUrl", viewHeight)
            layoutParams.height = viewHeight
            maxHeight = Int.MAX_VALUE
        }

        scaleType = ImageView.ScaleType.FIT_CENTER
        SharpDrawable.prepareView(this)

        // The lock serialises writes to the cache file against the cached read's check of
        // `reloaded`.
        val lock = Mutex()
        val cache = File(cacheDirectory, fileNameFromUrl(logoUrl))
        // Set once a download has replaced the file, so a slower cached read does not overwrite
        // the fresh logo.
        var reloaded = false
        val scope = viewLifecycleScope

        // Downloads the SVG logo again and refreshes the cached copy
        fun ImageView.reload() = FirestarterK<String>(
            scope,
            logoUrl,
            format = "",
            isRaw = true,
            isExternal = true
        ) { result ->
            if (result.result != null) {
                doAsync(scope = scope, dispatcher = ioDispatcher) {
                    // Writing and parsing happen under the lock, so the cached read never sees a
                    // half-written file as the newer copy.
                    val drawable = lock.withLock {
                        cache.writeText(result.result!!)
                        reloaded = true
                        Sharp.loadFile(cache).pictureOrNull()?.drawable
                    }

                    uiThread { setImageDrawable(drawable) }

                    // A shortcut bitmap is rendered only for the active company, and only when
                    // asked for and the SVG parsed.
                    if (andAppShortcut && overrideCompany == null && drawable != null) {
                        val bitmap = Bitmap.createBitmap(shortcutSize, shortcutSize, Bitmap.Config.ARGB_8888)
                        // The SVG is stretched to the 48dp square before drawing, unlike raster
                        // logos, which are padded to a square.
                        drawable.setBounds(0, 0, shortcutSize, shortcutSize)
                        drawable.draw(Canvas(bitmap))
                        weakRef.get()?.context?.addOrUpdateCompanyShortcut(company, bitmap)
                    }
                }
            }
        }

        doAsync(scope = scope, dispatcher = diskDispatcher) {
            // With no cached file, the logo is downloaded and nothing is shown until it arrives.
            if (!cache.exists()) {
                this@showCompanyLogo.reload()
                return@doAsync
            }

            val error = try {
                val drawable = Sharp.loadFile(cache).pictureOrNull()?.drawable
                // The cached drawable is skipped if a reload already finished.
                val showCached = lock.withLock { !reloaded }

                if (showCached)
                    uiThread { setImageDrawable(drawable) }

                // A missing shortcut stamp reads as very old and so triggers a refresh. reload
                // runs only when a shortcut was requested.
                if (System.currentTimeMillis() - defaultPrefs().getLongValue("prefsKeyLastShortcutUpdateFor_${company.id}") >
                    AppConfig.shortcutUpdateInterval
                ) {
                    uiThread { if (andAppShortcut) reload() }
                }

                null
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logException(Log.ERROR, e)
                e
            }

            // A cached file that fails to load is replaced by a fresh download.
            if (error != null)
                uiThread { reload() }
        }
    } else if (company.logoUrl != null) {
        // Non-SVG logos take the Picasso path with the same height and default drawable.
        loadCompanyLogoImage(andAppShortcut, defaultLogoResId, company, viewHeight)
    }
}

fun ImageView.showFullCompanyLogo(
    overrideViewHeight: Int? = null,
    defaultLogoResId: Int = R.drawable.app_logo_full,
    overrideCompany: Company? = null
) {
    // The same flow without shortcut updates, using the full-logo default drawable.
    showCompanyLogo(false, overrideViewHeight, defaultLogoResId, overrideCompany)
}

fun ImageView.showCompanyLogomark(
    overrideViewHeight: Int = if (layoutParams.height > 0) layoutParams.height else dpToPx(36),
    overrideCompany: Company? = null
) {
    // Passing app_logomark keeps the caller's layout params, because loadCompanyLogoImage only
    // switches other logos to wrap-content.
    showCompanyLogo(false, overrideViewHeight, R.drawable.app_logomark, overrideCompany)
}

internal fun ImageView.loadCompanyLogoImage(
    andAppShortcut: Boolean,
    defaultLogoResId: Int,
    company: Company,
    viewHeight: Int,
    url: String = company.logoUrl!!
) {
    // Non-logomark logos wrap their content and are capped at viewHeight.
    if (defaultLogoResId != R.drawable.app_logomark) {
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        maxHeight = viewHeight
    }

    val shortcutSize = dpToPx(48)
    // A width of 0 tells Picasso to keep the aspect ratio while scaling to viewHeight.
    val request = url.loadUrl().resize(0, viewHeight).centerInside()

    // A default of 0 means no error drawable; the current drawable then serves as the placeholder.
    if (defaultLogoResId != 0)
        request.error(defaultLogoResId)
    else
        request.placeholderFrom(drawable)

    request.into(this)

    if (andAppShortcut) {
        val elapsed = System.currentTimeMillis() -
                defaultPrefs().getLongValue("prefsKeyLastShortcutUpdateFor_${company.id}")

        // The shortcut is refreshed at most once per shortcutUpdateInterval, judged by the stamp
        // that addOrUpdateCompanyShortcut writes.
        if (elapsed > AppConfig.shortcutUpdateInterval) {
            val target = object : Target {
                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    if (e != null) logError(e)
                    // Clearing the tag releases the target once loading ends, whether it failed or
                    // succeeded.
                    tag = null
                }

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    if (bitmap != null)
                        context?.addOrUpdateCompanyShortcut(company, bitmap)

                    tag = null
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }

            // Keeps a strong reference to the target while Picasso loads the bitmap
            tag = target
            // A second load at 48dp feeds the shortcut, separate from the displayed image.
            url.loadUrl().resize(shortcutSize, shortcutSize).centerInside().into(target)
        }
    }
}

// endregion

// region ANALYTICS

// Events filtered out of analytics
private val String.skipEvent: Boolean
    get() = equals("eventOnActivityResumed", ignoreCase = true) || !startsWith('_') &&
            Dorderio.config()?.optJSONObject("analytics")?.optJSONArray("pinpoint_events")
                ?.let { !it.containsString(this) } == true

fun sendEvent(
    event: String,
    attributes: Map<String, Any>? = null,
    metrics: Map<String, Any>? = null,
    extraEndpointAttributes: MutableMap<String, Any>? = null
) {
    // Fire-and-forget: it runs on the process lifecycle scope with the worker dispatcher, so it is
    // not tied to any screen.
    ProcessLifecycleOwner.get().lifecycleScope.launch(workerDispatcher) {
        sendEventSuspending(event, attributes, metrics, extraEndpointAttributes)
    }
}

suspend fun sendEventSuspending(
    event: String,
    attributes: Map<String, Any>? = null,
    metrics: Map<String, Any>? = null,
    extraEndpointAttributes: MutableMap<String, Any>? = null
) {
    // Session values are captured here and passed on, so a retry after a token fetch reuses the
    // same session values.
    val (sessionId, startTime, endTime) = Session.getIdStartEndLocked()
    sendEventSuspending(event, attributes, metrics, extraEndpointAttributes, sessionId, startTime, endTime)
}

suspend fun sendEventSuspending(
    event: String,
    attributes: Map<String, Any>? = null,
    metrics: Map<String, Any>? = null,
    extraEndpointAttributes: MutableMap<String, Any>? = null,
    sessionId: String,
    startTime: Long,
    endTime: Long
) {
    onDispatcher(workerDispatcher) {
        // skipEvent always skips "eventOnActivityResumed". Other names not starting with '_' are
        // skipped when the config lists event names that do not include them; with no list,
        // nothing else is skipped.
        val skipEvent = event.skipEvent
        // Signed-out users can send only when the config opens analytics.
        val missingAuth = !isSignedIn &&
                Dorderio.config()?.optJSONObject("analytics")?.optBoolean("pinpoint_open") != true

        if (skipEvent) {
            log("Analytics event not created (skipped): $event")
            // A skipped event still flushes queued events when any exist and sending is allowed;
            // otherwise nothing more happens.
            if (Session.pendingEvents.length() == 0 || missingAuth) return@onDispatcher
        }

        // The user id is captured before the token fetch, so the retry below can tell whether the
        // account changed meanwhile.
        val userId = currentUserId
        val pushToken = firebaseToken

        // Session events of signed-out users are dropped rather than queued.
        if (missingAuth && event.startsWith("_session.")) {
            log("Analytics event not created (not signed in): $event")
            return@onDispatcher
        }

        if (pushToken == null) {
            // Fetch a push token first, then retry if the same user is still signed in
            val tokenReceived = suspendCancellableCoroutine<Boolean> { continuation ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    val token = if (task.isSuccessful) task.result else null
                    // Stores the token, or removes it when the fetch failed or gave an empty
                    // token.
                    firebaseToken = token
                    continuation.resume(!token.isNullOrEmpty())
                }
            }

            // The retry happens once, only with a token and the same user; otherwise the event is
            // dropped.
            if (tokenReceived && userId == currentUserId)
                sendEventSuspending(event, attributes, metrics, extraEndpointAttributes, sessionId, startTime, endTime)

            return@onDispatcher
        }

        // The batch is built under Session.mutex; a null result ends the call without a request.
        val joParams = Session.mutex.withLock {
            val events = if (Session.pendingEvents.length() > 0) {
                // The queue is copied and then cleared, so events taken for this batch are not
                // sent twice.
                JSONArray(Session.pendingEvents.toString()).also { Session.storePendingEvents(JSONArray()) }
            } else {
                JSONArray()
            }

            // Skipped events produce no JSON of their own and only flush the queue.
            val eventJson = if (skipEvent) null else newJsonObject().put("type", event).apply {
                val attributesJson = JSONObject()
                    .put("platform", "android")
                    .put("platform_version", Build.VERSION.RELEASE)
                    .put("make", Build.MANUFACTURER)
                    .put("model", Build.MODEL)
                    .put("timezone", TimeZone.getDefault().id)
                    .put("locale", locale.toString())
                    .put("carrier", carrierName)
                    .put("chrome_version", chromeVersion)
                    .put("app_version_name", "5.2.1")
                    .put("app_version_code", 640)
                    .put("app_package_name", appPackageName)
                    .put("app_title", stringRes(R.string.app_name))

                attributes?.forEach { (key, value) -> attributesJson.put(key, value) }
                put("attributes", attributesJson)

                val metricsJson = JSONObject().put("timestamp", System.currentTimeMillis())
                metrics?.forEach { (key, value) -> metricsJson.put(key, value) }
                put("metrics", metricsJson)

                // Session data is attached only with a session id and a positive start time.
                if (sessionId.isNotEmpty() && startTime > 0L) {
                    val sessionJson = JSONObject().put("id", sessionId).put("start_timestamp", startTime)

                    if (endTime > 0L)
                        sessionJson.put("stop_timestamp", endTime)

                    // Example: start 1000 with end 0 gives now−1000; end 5000 gives 4000; end 500
                    // records the stop time but no duration.
                    if (endTime == 0L || endTime > startTime)
                        sessionJson.put("duration", (if (endTime <= 0L) System.currentTimeMillis() else endTime) - startTime)

                    put("session", sessionJson)
                }
            }

            // Walks backwards so that removals do not shift indices not yet visited; queued events
            // are re-filtered against the current config.
            for (i in (0 until events.length()).reversed()) {
                if (events.getJSONObject(i).getString("type").skipEvent)
                    events.remove(i)
            }

            // Drops the oldest until at most 99 remain, leaving room for the new event; a skipped
            // event allows 100.
            while (events.length() > (if (skipEvent) 100 else 99))
                events.remove(0)

            if (eventJson != null)
                events.put(eventJson)

            // Without auth the whole batch is queued and no request is made; endpoint attributes
            // are kept only with a real event.
            if (missingAuth) {
                log("Analytics event not created (not signed in): $event")
                Session.storePendingEvents(events)

                if (eventJson != null && !extraEndpointAttributes.isNullOrEmpty())
                    Session.pendingEndpointAttributes.putAll(extraEndpointAttributes)

                null
            } else if (events.length() > 0) {
                val endpoints = JSONArray()
                val endpoint = newJsonObject().put("channel", "CUSTOM").put("address", pushToken)
                val endpointAttributes = JSONObject()
                endpointAttributes.put("Platform", "android")
                endpointAttributes.put("PlatformVersion", Build.VERSION.RELEASE)
                endpointAttributes.put("Make", Build.MANUFACTURER)
                endpointAttributes.put("Model", Build.MODEL)
                endpointAttributes.put("Timezone", TimeZone.getDefault().id)
                endpointAttributes.put("Locale", locale.toString())
                endpointAttributes.put("Carrier", carrierName)
                endpointAttributes.put("ChromeVersion", chromeVersion)
                endpointAttributes.put("AppVersion", "5.2.1")
                endpointAttributes.put("AppVersionCode", 640)
                endpointAttributes.put("AppPackageName", appPackageName)
                // Opt-out is "NONE" only with a token and notifications explicitly enabled; null
                // from arePushNotificationsEnabled counts as "ALL".
                endpointAttributes.put(
                    "OptOut",
                    if (firebaseToken != null && arePushNotificationsEnabled() == true) "NONE" else "ALL"
                )

                // Pending attributes from earlier failed sends come first, so this call's extras
                // override them on equal keys.
                for ((key, value) in Session.pendingEndpointAttributes)
                    endpointAttributes.put(key, value)

                extraEndpointAttributes?.forEach { (key, value) -> endpointAttributes.put(key, value) }

                endpoint.put("attributes", endpointAttributes)
                endpoints.put(endpoint)
                JSONObject().put("events", events).put("endpoints", endpoints)
            } else {
                // An empty batch is stored back as an empty queue.
                Session.storePendingEvents(events)
                null
            }
        } ?: return@onDispatcher

        val response = Dorderio.repository.request(
            "business/event",
            jsonRequestBody(joParams),
            AppConfig.eventsBaseUrl,
            !isSignedIn,
            isBackground = true
        )

        // Initially true only for "purchase_g"; a success later narrows it to a confirmed
        // purchase.
        var isPurchaseEvent = event == "purchase_g"

        if (response.status >= 300) {
            // Purchase failures log at ERROR; a signed-out 403 logs at DEBUG; every other failure
            // logs at WARN.
            val logLevel = if (isPurchaseEvent) Log.ERROR else if (isSignedIn || response.status != HttpURLConnection.HTTP_FORBIDDEN) Log.WARN else Log.DEBUG
            logMessage(logLevel, "Analytics event failed: $event, response ${response.status} ${response.result}")

            // Keep the events so they can be sent with the next one
            Session.mutex.withLock {
                // The whole batch, including the new event, goes back into the pending store.
                joParams.optJSONArray("events")?.let { Session.storePendingEvents(it) }

                if (!extraEndpointAttributes.isNullOrEmpty())
                    Session.pendingEndpointAttributes.putAll(extraEndpointAttributes)
            }
        } else {
            Session.mutex.withLock {
                // A successful send clears the pending endpoint attributes, since they went out
                // with this batch.
                if (Session.pendingEndpointAttributes.isNotEmpty())
                    Session.pendingEndpointAttributes.clear()

                // A purchase counts only if the response lists an event of the same type.
                isPurchaseEvent = isPurchaseEvent && (response.result as JSONObject?)?.optJSONArray("events")
                    ?.filterObjects { it.optString("type") == event }
                    ?.isNotEmpty() == true
            }

            log("Analytics event created: $event, response ${response.status} ${if (isPurchaseEvent) response.result.toString() else ""}")
        }

        if (isPurchaseEvent)
            // Confirmed purchases, and every failed one, are tracked with the HTTP status in the
            // event name, e.g. "purchase_g_200".
            Analytics.track("${event}_${response.status}", mapOf("flavor" to "dorderioWatt"), forwarded = false)
    }
}

// endregion

/** Whether the PDF tools offer to set a password, as the remote config's "pdf_security" section says (on by default). */
/** Whether the PDF list leaves out the PDFs opened from the device, as the app's configuration says. */
fun hideRawPdfs(): Boolean = Dorderio.config()?.optJSONObject("pdf_list")?.optBoolean("hide_raw_pdfs") == true

/**
 * With no config, or no "pdf_security" section, the chained call yields null, which is not false,
 * so the option stays on whenever hasPdfEditor holds.
 */
fun isPrimaryPdfSecurityEnabled(): Boolean =
    hasPdfEditor && Dorderio.config()?.optJSONObject("pdf_security")?.optBoolean("set_password", true) != false

/** Whether the PDF tools offer to remove a password, likewise. */
fun isSecondaryPdfSecurityEnabled(): Boolean =
    hasPdfEditor && Dorderio.config()?.optJSONObject("pdf_security")?.optBoolean("remove_password", true) != false

/** Whether print proofs are made by the backend, as the remote config's "print" section says (off by default). */
fun printProofsOnServer(): Boolean = Dorderio.config()?.optJSONObject("print")?.optBoolean("proofs_on_server", false) == true

/** Whether PDFs may be processed on the device, as the remote config's "pdf_processing" section says (on by default). */
fun pdfProcessingEnabled(): Boolean = Dorderio.config()?.optJSONObject("pdf_processing")?.optBoolean("enabled", true) != false

/** Whether the plan keeps the PDF tools, and so the processing of PDFs on the device, from the user. */
fun pdfProcessingRestricted(): Boolean = !hasPdfEditor

/** Whether the user has a brand kit to load: only a signed-in account keeps one. */
fun hasBrandKitAccess(): Boolean = isSignedIn

/** Whether the image search offers the stock images of the marketplace. */
val hasStockImages: Boolean get() = hasShutterstock

/** How many millions of stock images the marketplace holds, as the remote config's "shutterstock" section says; 0 when it doesn't. */
fun stockImagesInMillions(): Int = Dorderio.config()?.optJSONObject("shutterstock")?.optInt("images_in_millions") ?: 0
