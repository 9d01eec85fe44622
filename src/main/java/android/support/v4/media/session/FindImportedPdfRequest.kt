package android.support.v4.media.session

import com.dorderio.app.model.Project
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.K0
import com.dorderio.app.utilities.U1
import com.dorderio.app.utilities.e
import com.dorderio.core.activity.ToolbarActivity

import f.a.a.x

import java.net.URLEncoder

import org.json.JSONArray

internal class FindImportedPdfRequest(val activity: ToolbarActivity, val name: String, val callback: (p: Project?) -> Unit) : () -> FirestarterK<JSONArray> {
    override fun invoke(): FirestarterK<JSONArray> {
        val endpoint = "brand/companies/%s/designs".format(e())
        // The name is URL-encoded as UTF-8, and at most five candidates are requested.
        return FirestarterK(activity, "$endpoint?q[name.keyword]=${URLEncoder.encode(name, "utf-8")}&limit=5", serverUrl = x.m.a(), then = { result ->
            if (activity.P6()) {
                // No content (204) means no matching design rather than a failure
                if (result.c == null && result.d != 204) {
                    activity.U1()
                    activity.q6()
                } else {
                    val designs = result.c as JSONArray?
                    val count = designs?.length() ?: 0
                    var project: Project? = null
                    val designResult = result.c

                    // An empty array, or a 204 with no body, reports null to the callback.
                    if (designResult == null || count <= 0) {
                        callback(null)
                    } else {
                        var index = 0

                        // Stops at the first design whose title equals the name, ignoring case,
                        // and skips null entries.
                        while (project == null && index < count) {
                            val design = (result.c as JSONArray).optJSONObject(index++)

                            if (design != null) {
                                project = K0(design)

                                // A parsed project with a different title is dropped, so the loop
                                // keeps looking.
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
