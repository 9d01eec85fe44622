/*
 * Asks the user to update through an alert that outside touches cannot cancel, and finishes the
 * activity when the alert closes. Choosing update hands finishing to updateApp's onSkipped
 * callback instead.
 */
package com.dorderio.app

import android.os.Bundle
import com.dorderio.app.utilities.updateApp
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.showAlert
import com.dorderio.wattpadcovers.R

class PleaseUpdateActivity : ContainerActivity() {
    override val toolbarMode = ToolbarMode.NO_TOOLBAR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cleared by the update button, so that dismissing the alert afterwards does not finish
        // the activity.
        var finishOnDismiss = true

        showAlert(
            alertCompat(
                R.string.this_feature_requires_a_newer_version_of_the_app_please_update_before_continuing,
                callback = {
                    positiveButton(R.string.update_now) {
                        finishOnDismiss = false
                        updateApp(onSkipped = {
                            finish()
                        })
                    }
                    negativeButton(R.string.update_later) {}
                }
            )
        )?.let { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnDismissListener {
                if (finishOnDismiss)
                    finish()
            }
        }
    }
}
