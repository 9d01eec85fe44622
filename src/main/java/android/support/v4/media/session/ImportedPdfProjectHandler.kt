package android.support.v4.media.session

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.showErrorToast
import com.dorderio.core.activity.ToolbarActivity

internal class ImportedPdfProjectHandler(val activity: ToolbarActivity, val callback: (p: Project?) -> Unit) : (Project?) -> Unit {
    override fun invoke(p: Project?) {
        // Does nothing once the activity is finishing, and a null project never reaches the callback.
        if (activity.isActive())
            if (p != null) {
                activity.I4(p)
                callback(p)
            } else {
                activity.showErrorToast()
                activity.dismissProgress()
            }
    }
}
