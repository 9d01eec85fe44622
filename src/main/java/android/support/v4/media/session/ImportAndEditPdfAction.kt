/*
 * Dismisses progress, then opens the editor through V1 with a project built from the URL stored
 * for this project's path, or with the given project when that stored string is empty.
 */
package android.support.v4.media.session

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.getString
import com.dorderio.core.activity.ToolbarActivity

internal class ImportAndEditPdfAction(val activity: ToolbarActivity, val project: Project, val via: String?) : () -> Unit {
    override fun invoke() {
        activity.dismissProgress()

        val url = userPrefs().getString("prefsKeyUrlForPath_${project.path}")

        activity.V1(if (url.isNotEmpty()) Project.createProject(url) else project, via, openEditor = true)
    }
}
