/*
 * Applied as a function to an alert builder, this always adds a settings button plus one positive
 * button, which is Help or Upgrade depending on the company's state and the limit.
 */
package com.dorderio.app.activity.main

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Company
import com.dorderio.app.utilities.Constants
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.settingsButton
import com.dorderio.wattpadcovers.R

internal class CompanyAlertConfigurer(val activeCompany: Company, val limit: Int, val activity: MainActivity) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        with (alert) {
            // Example with a base limit of 5: a limit of 7 exceeds 6 and gets Help, while a limit
            // of 6 on an unmanaged, upgradable company gets Upgrade.
            if (activeCompany.managed || !activeCompany.canUpgrade() || limit > Constants.baseLimit() + 1)
                positiveButton(R.string.help, OpenBillingHelp(activity))
            else
                positiveButton(R.string.upgrade, ShowExpiryMessage(activity))
            settingsButton(OpenSettings(activity))
        }
    }
}
