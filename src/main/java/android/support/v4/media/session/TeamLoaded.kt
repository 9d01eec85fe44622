/*
 * Finishes sign-in once two loads have both completed, reading flags and an error status held in
 * Ref objects shared with the code that sets them. With no error, it hides progress, activates
 * companyId and moves to the next screen. With an error, it consults userNeedsToGoOnline and then
 * logs out or reports the error with a retry action.
 */
package android.support.v4.media.session

import android.view.View
import com.dorderio.app.utilities.logOut
import com.dorderio.app.utilities.setActiveCompany
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.app.SignIn
import com.dorderio.app.getRetryAction
import com.dorderio.app.logError
import com.dorderio.app.proceedToNextScreen
import com.dorderio.app.trackLoginSource
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getString
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class TeamLoaded(private val owner: SignIn, private val detailsLoaded: Ref.BooleanRef, private val companyLoaded: Ref.BooleanRef, private val errorStatus: Ref.ObjectRef<Int?>, private val companyId: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        checkLoaded()
    }

    fun checkLoaded() {
        // Returns until both flags are true, so only a call made after the later load finishes
        // goes on. Repeated calls after that repeat the outcome.
        if (!detailsLoaded.element || !companyLoaded.element) return
        if (errorStatus.element == null) {
            owner.activity.setProgressVisibility(View.GONE)
            setActiveCompany(companyId.toLong(), true)
            owner.proceedToNextScreen()
        } else {
            // When the user needs to go online, the user is logged out right away. Otherwise the
            // error is reported first and the logout runs from the report's cancel callback.
            owner.activity.userNeedsToGoOnline { needsOnline ->
                if (needsOnline) {
                    owner.trackLoginSource("team", false)
                    owner.activity.logOut()
                } else {
                    owner.logError("team", "${errorStatus.element}", getDefaultPrefs().getString("user_email"),
                        retryAction = owner.getRetryAction(), onCancel = { owner.activity.logOut() })
                }
            }
        }
    }
}
