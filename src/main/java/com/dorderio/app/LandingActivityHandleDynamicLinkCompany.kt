/*
 * Handles an already-signed-in user. With a company, it visits the company web page, wiring
 * membership-check and sign-in callbacks. Without one, it opens sign-in with the deep link.
 */
package com.dorderio.app

import android.net.Uri
import com.dorderio.app.model.Company
import com.dorderio.app.utilities.visitCompanyWebPage

internal class LandingActivityHandleDynamicLinkCompany(
    private val activity: LandingActivity,
    private val deepLink: Uri
) : (Company?) -> Boolean {
    override fun invoke(company: Company?): Boolean {
        if (company != null)
            activity.visitCompanyWebPage(company.id, company = company, onWebPageVisitComplete = LandingActivityHandleDynamicLinkStillPartOfCompany(activity, company), onSignInEmail = LandingActivityHandleDynamicLinkSignIn(activity, deepLink))
        else
            activity.openSignIn(animateDeepLink = true, intent = deepLink)

        // Both branches return true.
        return true
    }
}
