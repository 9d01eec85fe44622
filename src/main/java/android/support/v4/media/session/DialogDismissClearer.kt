package android.support.v4.media.session

import com.dorderio.core.activity.ToolbarActivity

internal class DialogDismissClearer(val activity: ToolbarActivity) : () -> Unit {
    override fun invoke() {
        // Does nothing when p2 is null. Otherwise it removes any dismiss listener.
        activity.p2 ?.setOnDismissListener(null)
    }
}
