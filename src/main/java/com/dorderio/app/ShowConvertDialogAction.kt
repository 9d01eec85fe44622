/*
 * Starts a batch PDF conversion of the collected files on the activity that is current when
 * invoked, then calls finishOrGoToAppFrom on the activity given at construction.
 */
package com.dorderio.app

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.utilities.convertFilesToPdf
import com.dorderio.core.util.launchCoroutine
import com.dorderio.core.util.toolbarActivityOf
import java.io.File

class ShowConvertDialogAction(
    private val activity: FileConversionActivity,
    private val viewing: Boolean,
    private val filesAndInaccessibleExternalPaths: MutableMap<File, String>,
    private val intentAction: String,
) : () -> Unit {
    override fun invoke() {
        // The lambda's activity shadows the property; nothing is launched unless toolbarActivityOf
        // returns non-null.
        Dorderio.withCurrentActivity { activity ->
            activity.toolbarActivityOf()?.run {
                lifecycleScope.launchCoroutine {
                    convertFilesToPdf(filesAndInaccessibleExternalPaths, intentAction)
                }
            }
        }

        // This runs right after the launch, without waiting for the conversion to finish.
        activity.finishOrGoToAppFrom(viewing, true)
    }
}
