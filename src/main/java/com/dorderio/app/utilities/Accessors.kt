package com.dorderio.app.utilities

import android.content.SharedPreferences
import com.dorderio.app.model.Company
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.getStringValue
import java.util.Locale

// Function forms of the session properties of UsageKt and CookiesKt, as many callers read them.

fun getPreferences(): SharedPreferences = preferences()

fun userPrefs(): SharedPreferences = preferences()

fun isNotLoggedIn(): Boolean = !isSignedIn

/** Guest mode: the app is used without an account, so requests carry no credentials. */
fun isOfflineMode(): Boolean = isGuestMode

fun getCurrentUserId(): String = currentUserId

fun getCurrentUserToken(): String = currentUserToken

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

fun getMicroApp(): MicroApp? = MICRO_APP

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
