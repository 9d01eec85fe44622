package android.support.v4.media.session

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.l0
import com.dorderio.core.activity.ToolbarActivity

internal class ImportAndEditPdfAction(val activity: ToolbarActivity, val project: Project, val via: String?) : () -> Unit {
    override fun invoke() {
        activity.q6()

        // A URL stored for this project's path replaces the project. Otherwise the project opens
        // as given.
        val url = l0().F1("prefsKeyUrlForPath_${project.F()}")

        activity.V1(if (url.isNotEmpty()) Project.b(url) else project, via, openEditor = true)
    }
}
