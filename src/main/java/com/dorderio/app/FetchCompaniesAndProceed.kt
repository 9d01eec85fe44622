package com.dorderio.app

import android.content.Intent
import android.net.Uri
import android.view.View
import com.dorderio.app.model.Company
import com.dorderio.app.network.model.NetworkResponse
import com.dorderio.app.utilities.getDorderioCompany
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.mayUseCompanyFlow
import com.dorderio.app.utilities.resetCookies
import com.dorderio.app.utilities.setActiveCompany
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getLong
import com.dorderio.core.base.getString
import com.dorderio.core.util.nonEmptyOrNull

fun SignIn.fetchCompaniesAndProceed(companyDomain: String?, redirectUri: Uri?, newUser: Boolean) = suspendFun {
    // The new session's account (its credit among it) is read before the app opens, as a session start reads it.
    Dorderio.repository.refreshSession("sign in")
    val response = Dorderio.repository.getCompanies()

    // Company selection runs only when the fetch succeeds and mayUseCompanyFlow allows it.
    if (response.isSuccess && mayUseCompanyFlow) {
        return@suspendFun pickCompany(companyDomain, (response as? NetworkResponse.Success)?.data, activity.intent)
            ?. let { proceedWithCompany(it.id, redirectUri) } ?: run {
            finishSignIn("company", newUser)
            activity.setProgressVisibility(View.GONE)
            resetCookies(activity)
        }
    } else if (response.isSuccess)
        // Without the company flow, a successful fetch always proceeds with company id 1.
        proceedWithCompany(1, redirectUri)
    else {
        // When the user has to go online, the error dialog is skipped and sign-in finishes
        // instead.
        if (!activity.userNeedsToGoOnline()) {
            // isSuccess is false here, so the response is cast to Fail.
            showSignInError("company", null, (response as? NetworkResponse.Error)?.code ?: 0,
                email = getDefaultPrefs().getString("user_email"),
                register = newUser,
                reason = "${(response as NetworkResponse.Fail).error}",
                then = clearCookiesAndCacheIfNecessary
            )
        } else {
            finishSignIn("company", newUser)
            activity.setProgressVisibility(View.GONE)
            resetCookies(activity)
        }
    }
}

/**
 * The workspace that a sign-in goes on in, among [companies]: the one of [companyDomain] asked for;
 * without one, the sign-in [intent]'s domain, then the saved active company, then the first one.
 * Null: the personal space.
 */
fun pickCompany(companyDomain: String?, companies: List<Company>?, intent: Intent): Company? {
    val dorderio = getDorderioCompany()
    // The Dorderio company is appended last, so the domain and saved-id lookups can match it,
    // but the firstOrNull fallback never picks it.
    val allCompanies = (companies ?: emptyList()) + listOf(dorderio)
    // Without a requested domain, try the launch intent's domain, then the saved active company, then the first one
    return when (companyDomain) {
        // Only the else branch sets activeCompany; choosing the Dorderio company here leaves
        // it unchanged.
        dorderio.domain -> dorderio
        null -> intent.getStringExtra("argCompanyDomain")?.nonEmptyOrNull()?.let { domain -> allCompanies.find { it.domain == domain } } ?: allCompanies.find { it.id == (getPreferences().getLong("prefsKeyActiveCompany")) } ?: companies?.firstOrNull()
        else -> companies?.find { it.domain == companyDomain }?.also { setActiveCompany(it.id, true) }
    }
}
