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

fun getActiveCompanyId(): String = activeCompanyId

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
