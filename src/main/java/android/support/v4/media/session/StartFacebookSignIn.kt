/*
 * Runs after the Facebook button's gate passes. It shows the activity's progress indicator, asks
 * for Facebook read permissions and hands the resulting token and permission list to
 * onFacebookPermissions.
 */
package android.support.v4.media.session

import android.view.View
import com.dorderio.app.onFacebookPermissions
import com.dorderio.app.utilities.performWithFbReadPermissions

import kotlin.jvm.internal.Lambda

class StartFacebookSignIn(val outer: FacebookSignInClick) : Lambda<Unit>(0), () -> Unit {
    /**
     * Null entries are filtered out of the granted permission list, and a null list is passed on
     * as null.
     */
    override fun invoke() {
        val signIn = outer.signIn

        signIn.activity.setProgressVisibility(View.VISIBLE)

        // Requests only the public_profile and email permissions; the progress is shown
        // beforehand.
        signIn.activity.performWithFbReadPermissions(signIn.fbCallbacks, setOf("public_profile", "email")) { token, permissions ->
            signIn.onFacebookPermissions(token, permissions?.filterNotNull())
        }
    }
}
