/*
 * Opens a newly created project in the editor, then signals success by posting the projects drawer
 * item and sending a cmdAutomationSuccess event. A project that is found is cached first, and
 * unless it is a raw PDF, its template permissions are fetched before it is opened.
 */
package com.dorderio.app.utilities

import android.content.Context

import com.dorderio.app.Dorderio
import com.dorderio.app.DrawerItem
import com.dorderio.app.AppConfig
import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.Event
import com.dorderio.app.model.cacheProject

import de.greenrobot.event.EventBus

import org.json.JSONObject

suspend fun loadProjectAfterAutoCreate(projectId: String, context: Context, projectsDrawerItem: DrawerItem) {
    val project = Dorderio.designRepository.getProject(projectId)
    // When the repository returns no project, the editor is opened by id only, and caching and the
    // permissions fetch are skipped.
    if (project == null) {
        RedirectTarget.OPEN_EDITOR.open(context, projectId, "auto_create")
        EventBus.getDefault().post(projectsDrawerItem)
        Event("cmdAutomationSuccess", string = projectId, data = AutomationType.TEMPLATE).send()
        return
    }

    // The project is cached under its own cacheKey before either later branch opens it.
    context.cacheProject(project, project.cacheKey)

    // Raw PDF projects, which the server doesn't hold, skip the template permissions request.
    if (project.rawPdf) {
        RedirectTarget.OPEN_EDITOR.open(context, projectId, "auto_create", project = project)
        EventBus.getDefault().post(projectsDrawerItem)
        Event("cmdAutomationSuccess", string = projectId, data = AutomationType.TEMPLATE).send()
        return
    }

    // The permissions path is built from the active company id and the project's template id.
    val json = Dorderio.repository.fetch(String.format("brand/companies/%1\$s/templates/%2\$s/templatepermissions/me", getActiveCompanyId(), project.templateId), baseUrl = AppConfig.baseUrl)
    // When there is no JSON body, no restrictions event is sent, but the editor still opens.
    if (json.json != null)
        Event("cmdRestrictionsLoaded", jo = json.json as JSONObject, number = project.templateId.toInt()).send()

    // The permissions fetch and any restrictions event come before the editor opens and success is
    // announced.
    RedirectTarget.OPEN_EDITOR.open(context, projectId, "auto_create", project = project)
    EventBus.getDefault().post(projectsDrawerItem)
    Event("cmdAutomationSuccess", string = projectId, data = AutomationType.TEMPLATE).send()
}
