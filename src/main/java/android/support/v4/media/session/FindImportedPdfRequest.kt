/*
 * Builds a request that searches the company's designs by name, capped at five results, and passes
 * the callback the first design whose title equals the name, ignoring case. The completion does
 * nothing once the activity is inactive. A missing body with any status other than 204 shows an
 * error and skips the callback, while an empty list calls it with null.
 */
package android.support.v4.media.session

import com.dorderio.app.model.Project
import com.dorderio.app.network.FirestarterK
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.utilities.toProject
import com.dorderio.app.utilities.showErrorToast
import com.dorderio.app.utilities.companyId
import com.dorderio.core.activity.ToolbarActivity


import java.net.URLEncoder

import org.json.JSONArray

internal class FindImportedPdfRequest(val activity: ToolbarActivity, val name: String, val callback: (p: Project?) -> Unit) : () -> FirestarterK<JSONArray> {
    override fun invoke(): FirestarterK<JSONArray> {
        val endpoint = "brand/companies/%s/designs".format(companyId())
        return FirestarterK(activity.lifecycleScope, "$endpoint?q[name.keyword]=${URLEncoder.encode(name, "utf-8")}&limit=5", env = AppConfig.serverUrl(), completion = { result ->
            if (activity.isActive()) {
                // No content (204) means no matching design rather than a failure
                if (result.data == null && result.status != 204) {
                    activity.showErrorToast()
                    activity.dismissProgress()
                } else {
                    val designs = result.data as JSONArray?
                    val count = designs?.length() ?: 0
                    var project: Project? = null
                    val designResult = result.data

                    if (designResult == null || count <= 0) {
                        callback(null)
                    } else {
                        var index = 0

                        // Designs that are not objects are skipped, and a title mismatch resets
                        // project so the loop goes on, ending with null if nothing matches.
                        while (project == null && index < count) {
                            val design = (result.data as JSONArray).optJSONObject(index++)

                            if (design != null) {
                                project = design.toProject()

                                if (!name.equals(project?.title, true))
                                    project = null
                            }
                        }

                        callback(project)
                    }
                }
            }
        })
    }
}
