/*
 * Asks the user to share the app. setupButtons keeps this fragment in a weak static reference and
 * sets the button listeners, and the companion's click handlers reach the fragment only through
 * that reference. Sharing tracks the answer, opens a chooser with the store link, then posts an
 * event that carries the dialog's id.
 */
package com.dorderio.app.utilities

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Event
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.util.idExtra
import com.dorderio.wattpadcovers.R
import java.lang.ref.WeakReference

/**
 * Offers what the user asked for ("argReason") in return for sharing the app. Sharing tells the
 * caller (the dialog's id) with "cmdNotifySharedLove".
 */
class ShareYourLove : DialogScreenFragment() {

    override val layoutId: Int
        get() = R.layout.dialog_share_your_love

    override fun setupButtons(db: AlertDialog.Builder) {
        // Set before the buttons show, so a click reaches this instance. The weak reference lets a
        // closed fragment be collected, and a share click then only dismisses.
        showing = WeakReference(this)
        db.setPositiveButton(R.string.share, ShareDialogListener())
        db.setNegativeButton(R.string.later, ShareDialogSecondaryListener())
    }

    private fun share() {
        // A detached fragment has no context, so nothing is shared or posted.
        val context = context ?: return
        val link = "https://play.google.com/store/apps/details?id=${context.packageName}"
        Analytics.track("Share your love", mapOf("answer" to "share", "reason" to arguments?.getString("argReason")))
        context.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getFormattedString(R.string.share_app_text, context.applicationInfo.loadLabel(context.packageManager), link)),
                null
            )
        )
        // Posted as soon as the chooser starts, whether or not a share is completed.
        Event("cmdNotifySharedLove", id = idExtra.toInt()).post()
    }

    companion object {
        /** The dialog whose buttons are shown now. */
        private var showing = WeakReference<ShareYourLove>(null)

        @JvmStatic
        fun onShareDialogClick(dialog: DialogInterface, which: Int) {
            showing.get()?.share()
            (dialog as? Dialog)?.dismiss()
        }

        @JvmStatic
        fun onShareDialogSecondaryClick(dialog: DialogInterface, which: Int) {
            // Once the fragment is gone the reason is null, but the answer is still tracked.
            Analytics.track("Share your love", mapOf("answer" to "later", "reason" to showing.get()?.arguments?.getString("argReason")))
            (dialog as? Dialog)?.dismiss()
        }
    }
}
