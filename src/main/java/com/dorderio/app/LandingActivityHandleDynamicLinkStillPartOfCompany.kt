/*
 * Calls onCompanyMembershipLost with the company's name only when the membership check reports
 * false.
 */
package com.dorderio.app

import com.dorderio.app.model.Company
import com.dorderio.app.utilities.onCompanyMembershipLost

internal class LandingActivityHandleDynamicLinkStillPartOfCompany(
    private val activity: LandingActivity,
    private val company: Company
) : (Boolean) -> Unit {
    override fun invoke(stillPartOfCompany: Boolean) {
        if (!stillPartOfCompany)
            onCompanyMembershipLost(activity, company.name)
    }
}
