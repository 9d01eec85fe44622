package android.support.v4.media.session

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.U1
import com.dorderio.core.activity.ToolbarActivity

internal class ImportedPdfProjectHandler(val activity: ToolbarActivity, val callback: (p: Project?) -> Unit) : (p: Project?) -> Unit {
    override fun invoke(p: Project?) {
        // Does nothing when P6() is false, and a null project never reaches the callback.
        if (activity.P6())
            if (p != null) {
                activity.I4(p)
                callback(p)
            } else {
                activity.U1()
                activity.q6()
            }
    }
}
