package com.dorderio.app.utilities

import android.content.SharedPreferences
import com.dorderio.app.model.Company
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.getStringSetValue
import com.dorderio.core.base.getStringValue
import java.util.Locale

// Function forms of the session properties of UsageKt and CookiesKt, as many callers read them.

fun getPreferences(): SharedPreferences = preferences()

fun userPrefs(): SharedPreferences = preferences()

// Reads the "not_logged_in" flag as isSignedIn does: its callers take true as signed in (a design is created, a session id carries the user).
fun isNotLoggedIn(): Boolean = isSignedIn

/** Guest mode: the app is used without an account, so requests carry no credentials. */
fun isOfflineMode(): Boolean = isGuestMode

/** Guest mode, or signed out: either way the app keeps to what it has cached. */
val isOfflineModeOrRestricted: Boolean get() = isGuestMode || !isSignedIn

fun getCurrentUserId(): String = currentUserId

fun getCurrentUserToken(): String = currentUserToken

@JvmName("currentUserHashOf")
fun getUserHash(): String = currentUserHash

fun getGivenName(): String = givenName

fun getOneSignalId(): String? = oneSignalId

fun getFirebaseToken(): String? = firebaseToken

fun getUserAgent(): String = userAgent

fun getUserCountry(): String? = userCountry

fun getUserLanguage(): String? = userLanguage

fun getUserLocaleOrDefault(): Locale = userLocale ?: locale

fun isCautious(): Boolean = cautious

fun isFontCautious(): Boolean = fontCautious

fun getActiveCompany(): Company? = activeCompany

fun getActiveCompanyIdInt(): Long = activeCompanyIdInt

fun getActiveCompanyIdBase(): String = activeCompanyIdBase

fun getDorderioCompany(): Company = dorderioCompany

fun getAvailableCredit(): Int = availableCredit

fun getBackgroundRemoverEndpoint(): String = backgroundRemoverEndpoint

fun isPreselectBusinessOption(): Boolean = preselectBusinessOption

@JvmName("microAppOf")
fun getMicroApp(): MicroApp? = MICRO_APP

/** The covers micro app shares designs through the export options, where Wattpad is one of the targets. */
val usesWattpadFlow: Boolean get() = MICRO_APP == MicroApp.WATT

val microApp: MicroApp? get() = MICRO_APP

val appFlavor: String get() = APP_FLAVOR

/** The background remover tool is a flavour of its own. */
val isBackgroundRemoverTool: Boolean get() = FLAVOR.startsWith("backgroundRemover")

/** Micro apps share the main app's account cookies and report under its name. */
val isCookieApp: Boolean get() = isMicroApp

fun mainAppName(): String = APP_PRODUCT

/** The main app's key in configs that have a section per app. */
fun mainAppKey(): String = APP_ID

val userFullName: String get() = defaultPrefs().getStringValue("username")

// Other names under which callers read the same session facts.

val isCreditsEnabled: Boolean get() = enableCredits

@JvmName("creditsEnabled")
fun isCreditsEnabled(): Boolean = enableCredits

val isCompanyUser: Boolean get() = isPartOfCompany

@JvmName("companyUser")
fun isCompanyUser(): Boolean = isPartOfCompany

val isPremium: Boolean get() = hasPremium

@JvmName("premium")
fun isPremium(): Boolean = hasPremium

val isMainApp: Boolean get() = isDorderio

@JvmName("mainApp")
fun isMainApp(): Boolean = isDorderio

val shutterstockEnabled: Boolean get() = hasShutterstock

@JvmName("shutterstockOn")
fun shutterstockEnabled(): Boolean = hasShutterstock

val currentCompany: Company? get() = activeCompany

/** The company that the backend's company paths name. */
val companyId: String get() = activeCompanyIdBase

fun companyId(): String = activeCompanyIdBase

val userId: String get() = currentUserId

fun currentCompany(): Company? = activeCompany

/** Whether the active workspace grants the user [feature] ("assets_manage" ...) among its roles; null without a workspace. */
fun isFeatureEnabled(feature: String): Boolean? = activeCompany?.hasRole(feature)

/** The PDF tools come with the PDF editor. */
fun pdfToolsAvailable(): Boolean = hasPdfEditor

fun hasPdfTools(): Boolean = hasPdfEditor

val String.isValidEmail: Boolean get() = android.util.Patterns.EMAIL_ADDRESS.matcher(trim()).matches()

fun isValidEmail(email: CharSequence?): Boolean = email?.toString()?.isValidEmail == true

/** Writes the session cookies afresh, after removing the old ones when [clearFirst]. */
fun resetCookies(clearFirst: Boolean) {
    if (clearFirst) clearCookies()
    setCookies()
}

fun resetCookies(activity: android.app.Activity?) = resetCookies(true)

@JvmName("microAppFlavour")
fun isMicroApp(): Boolean = isMicroApp

@JvmName("pdfEditorFlavour")
fun isPdfEditor(): Boolean = isPdfEditor

/** The PDF editor lists the user's PDFs where the other flavours list their designs. */
fun prefersPdfProjects(): Boolean = isPdfEditor

@JvmName("dorderioFlavour")
fun isDorderio(): Boolean = isDorderio

@JvmName("companyFlow")
fun isCompanyFlow(): Boolean = isCompanyFlow

@JvmName("signedIn")
fun isSignedIn(): Boolean = isSignedIn

fun hasPdfEditor(): Boolean = hasPdfEditor

fun hasConverter(): Boolean = hasConverter

fun hasVideoEditor(): Boolean = hasVideoEditor

fun hasAnnotator(): Boolean = hasAnnotator

fun hasScheduler(): Boolean = hasScheduler

fun hasAiWrite(): Boolean = hasAiWrite

fun hasBackgroundRemover(): Boolean = hasBackgroundRemover

/** True when the backend pages the brand kit's library lists (its "library_pagination" editor feature). */
fun isLibraryPaginated(): Boolean = com.dorderio.app.utilities.editor.isEditorFeatureEnabled("library_pagination")

fun hasParserGivenUp(): Boolean = hasParserGivenUp

fun isPdfImportUnlocked(): Boolean = isPdfImportUnlocked

val userToken: String get() = currentUserToken

val userHash: String get() = currentUserHash

/** The push service's id of this device (OneSignal's player id), null before it registered. */
val pushPlayerId: String? get() = oneSignalId

/** The Firebase messaging token of this device, null before it has one. */
val pushToken: String? get() = firebaseToken

/** The account's workspace has a business plan. */
fun isBusinessUser(): Boolean = hasCompanySubscription

/** The PDF services (convert, merge, import) come with the PDF editor. */
fun isPdfEnabled(): Boolean = hasPdfEditor

fun userIsPremium(): Boolean = isPremium

fun orEmptyString(value: String?): String = value.orEmpty()

fun isPdfUnlocked(): Boolean = isPdfUnlocked

fun getOrderIds(): Set<String> = subscriptionOrderIds

fun hasAiImage(): Boolean = hasAiImage

fun hasAiLogo(): Boolean = hasAiLogo

fun automationSupportsSvg(): Boolean = automationSupportsSvg

/** The lite flavour leaves out the heavier tools. */
fun isLiteMode(): Boolean = com.dorderio.app.AppConfig.isLite

/** The PDF and video tools come with the PDF and video editors. */
val pdfToolsEnabled: Boolean get() = hasPdfEditor

fun isPdfToolsEnabled(): Boolean = pdfToolsEnabled

val videoToolsEnabled: Boolean get() = hasVideoEditor

/** The video editor's intent (see ActivityLauncher); null while its module isn't there. */
fun androidx.fragment.app.Fragment.videoEditorIntent(vararg params: Pair<String, Any?>): android.content.Intent? =
    ActivityLauncher.createIntent(this, *params)

val convertToolsEnabled: Boolean get() = hasConverter

/** The image tools: the background remover. */
val imageToolsEnabled: Boolean get() = hasBackgroundRemover

val hasImageLibrary: Boolean get() = hasLibrary

val isPdfEditorApp: Boolean get() = isPdfEditor

val isVideoApp: Boolean get() = isVideoEditor

val isPremiumUser: Boolean get() = hasPremium

/** The kind of account, as the analytics name it: "business", "premium" or "free". */
val userType: String
    get() = when {
        isCompanyFlow -> "business"
        hasPremium -> "premium"
        else -> "free"
    }

fun showUpgradeScreen(activity: android.app.Activity?, reason: String) = showUpgrade(activity, reason)

/** The automation flow takes SVG elements only where it supports them. */
fun supportsSvg(): Boolean = automationSupportsSvg

/** A slideshow can be made from pictures with the video editor. */
fun supportsVideo(): Boolean = hasVideoEditor

fun supportsRemoveBackground(): Boolean = hasBackgroundRemover

/** PDFs are imported with the PDF tools. */
fun isPdfImportAvailable(): Boolean = pdfToolsAvailable()

/** A locked workspace or a customisation trial takes in no imports. */
fun isImportBlocked(): Boolean = isWorkspaceLocked || isCustomizationTrial

/** The partner app this build is, as the backend names it; null for the main app. */
val microAppType: String? get() = microApp?.name

/** The account has the business role itself (not only through a workspace's plan). */
val isBusinessRole: Boolean get() = "ROLE_BUSINESS" in defaultPrefs().getStringSetValue("prefsKeyRoles")
