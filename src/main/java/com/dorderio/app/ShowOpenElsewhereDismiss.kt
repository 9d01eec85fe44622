/*
 * On dialog dismiss, clears the shared flag so the activity doesn't finish on its own. It then
 * opens the URL outside this package, with a callback that finishes the activity.
 */
package com.dorderio.app

import android.content.DialogInterface
import com.dorderio.core.util.openUri
import kotlin.jvm.internal.Ref
import com.dorderio.wattpadcovers.R

internal class ShowOpenElsewhereDismiss(private val finishOnDismiss: Ref.BooleanRef, private val activity: RedirectActivity, private val url: String) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        finishOnDismiss.element = false
        activity.openUri(url, R.string.could_not_load_url, null, activity.packageName, callback = ShowOpenElsewhereFinish(activity))
    }
}
