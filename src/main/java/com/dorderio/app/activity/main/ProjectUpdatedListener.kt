/*
 * Applies a project update from the editor: a parsable project becomes the activity's project, is
 * cached under its designs API URL, stored in the launch intent and passed to the update handlers,
 * and a set pageAdded flag then hides the page order progress. If parsing fails but a design id
 * exists, the project is refetched and the progress hidden afterwards when a page was added. A
 * null object does nothing.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.AppConfig
import com.dorderio.app.model.Event
import com.dorderio.app.model.cacheJson
import com.dorderio.app.model.updateProject
import com.dorderio.app.utilities.companyId
import com.dorderio.app.utilities.toProject
import com.dorderio.core.util.toJsonString
import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONObject

internal class ProjectUpdatedListener(
    private val activity: DesignEditorActivity,
    private val pageAdded: Ref.BooleanRef
) : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        if (jsonObject != null) {
            val project = jsonObject.toProject()
            if (project != null) {
                activity.project = project
                // keepApplyingVersion is consumed once: it is reset here and, while set, keeps
                // applyingVersion true for this update; otherwise applyingVersion is cleared only
                // after the editor has loaded.
                val keepApplyingVersion = activity.keepApplyingVersion
                activity.keepApplyingVersion = false
                if (!keepApplyingVersion && activity.editorLoaded) {
                    activity.applyingVersion = false
                }
                val path = "brand/companies/%1\$s/designs/%2\$s".format(companyId(), project.encodedId)
                cacheJson(AppConfig.apiBaseUrl() + path, jsonObject)
                activity.projectVersion = project.currentVersion
                val intent = activity.intent
                if (intent != null) {
                    intent.putExtra("argProject", project.toJsonString())
                }
                activity.onProjectUpdated()
                activity.updateProject(project)
                // pageAdded is set by PageAddedListener and PageDuplicatedListener.
                if (pageAdded.element) {
                    Event("cmdHidePageOrderProgress").send(0L)
                }
            } else if (activity.designId != null) {
                activity.refetchProject(true, HidePageOrderProgress(pageAdded))
            }
        }
    }
}
