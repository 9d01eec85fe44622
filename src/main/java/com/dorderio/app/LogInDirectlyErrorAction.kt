/*
 * Logs out on invoke; logInDirectly passes it as its error cancel action.
 */
package com.dorderio.app

import com.dorderio.app.utilities.logOut

class LogInDirectlyErrorAction(val activity: LandingActivity) : () -> Unit {
    override fun invoke() {
        activity.logOut()
    }
}
