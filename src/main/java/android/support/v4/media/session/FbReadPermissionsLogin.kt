/*
 * Deferred action: invoking it asks the Facebook LoginManager singleton to log in from the stored
 * activity with the given read permissions.
 */
package android.support.v4.media.session

import android.app.Activity
import com.facebook.login.LoginManager
import kotlin.jvm.internal.Lambda

class FbReadPermissionsLogin(private val activity: Activity, private val permissions: Collection<String>) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
    }
}
