/*
 * Opens the email preferences web page in WebContainerActivity. The URL is built from the base
 * URL, the stored email token and the stored user email. If no token is stored, an error is shown
 * instead.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.AppConfig
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.app.utilities.activeCompany
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.showError
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.readString
import com.dorderio.core.util.newIntent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class OpenEmailPreferences(
    private val activity: SettingsActivity
) : Lambda<Unit>(1), Function1<Map<String, Collection<String>>, Unit> {
    override fun invoke(it: Map<String, Collection<String>>) {
        val emailToken = readString(defaultPrefs(), "email_token")

        // Only a non-empty stored token leads to the page.
        if (emailToken.isNotEmpty()) {
            // The path is appended straight onto the base URL, so the base URL must end with a
            // slash. The request code 7002 lets the activity's result callback match this launch.
            activity.startActivityForResult(
                activity.newIntent<WebContainerActivity>(
                    "text" to
                            (if (isCompanyFlow) {
                                // Insert the company's subdomain after the scheme
                                val parts = AppConfig.baseUrl.split("://")
                                if (parts.size < 2)
                                    AppConfig.baseUrl
                                else
                                    "${parts[0]}://${activeCompany?.subdomain}.${parts[1]}"
                            } else
                                AppConfig.baseUrl
                            ) + "email-preferences/$emailToken/${readString(defaultPrefs(), "user_email")}?app=1",
                ),
                7002
            )
        } else activity.showError()
    }
}
