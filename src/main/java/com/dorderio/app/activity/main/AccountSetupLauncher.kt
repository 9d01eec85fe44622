/*
 * Extension property giving a lambda that starts AccountSetupActivity for a result, with request
 * code 7003 and argSkipWelcome set true.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import com.dorderio.app.activity.AccountSetupActivity
import com.dorderio.core.util.newIntent

private val Activity.launchAccountSetup: () -> Unit get() = {
    startActivityForResult(
        newIntent<AccountSetupActivity>("argSkipWelcome" to true),
        7003
    )
}
