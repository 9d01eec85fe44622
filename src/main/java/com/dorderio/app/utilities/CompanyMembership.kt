package com.dorderio.app.utilities

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.BottomTab
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Company
import com.dorderio.app.network.model.NetworkResponse
import com.dorderio.wattpadcovers.R

/**
 * Asks the backend whether the user still belongs to the workspace [companyId] and hands the answer
 * to [callback] on the main thread; a failed lookup counts as still a member.
 */
fun checkCompanyMembership(companyId: Long, company: Company? = null, callback: (Boolean) -> Unit) {
    Dorderio.launchSafely {
        val companies = (Dorderio.repository.getCompanies() as? NetworkResponse.Success)?.data
        callback(companies == null || companies.any { it.id == (company?.id ?: companyId) })
    }
}

/** Tells the user that they no longer belong to the workspace; null when the screen is closing. */
fun Activity.showNotPartOfCompanyDialog(companyName: String): AlertDialog? {
    if (isFinishing) return null
    return AlertDialog.Builder(this)
        .setMessage(getString(R.string.you_are_no_longer_part_of_s, companyName))
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

fun onCompanyMembershipLost(activity: Activity, companyName: String) {
    activity.showNotPartOfCompanyDialog(companyName)
}

/**
 * A link to the workspace [companyId] while signed in: a member switches to it and goes on to the
 * app; anyone else is told so ([onWebPageVisitComplete] gets the answer) and signs in by e-mail.
 */
fun Activity.visitCompanyWebPage(
    companyId: Long,
    company: Company? = null,
    onWebPageVisitComplete: (Boolean) -> Unit,
    onSignInEmail: () -> Boolean
) {
    checkCompanyMembership(companyId, company) { stillPartOfCompany ->
        onWebPageVisitComplete(stillPartOfCompany)
        if (stillPartOfCompany) {
            setActiveCompany(companyId)
            RedirectTarget.TAB.redirect(this, BottomTab.defaultTab().name) { finish() }
        } else
            onSignInEmail()
    }
}
