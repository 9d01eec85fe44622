package android.support.v4.media.session

import com.dorderio.core.activity.ToolbarActivity

internal class DialogDismissClearer(val activity: ToolbarActivity) : () -> Unit {
    override fun invoke() {
        // Does nothing when no dialog is shown. Otherwise it removes any dismiss listener.
        activity.dialog?.setOnDismissListener(null)
    }
}
