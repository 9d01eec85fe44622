/*
 * Opens a project by id in the editor, then posts the projects drawer item and sends a template
 * cmdAutomationSuccess event, the same steps as loadProjectAfterAutoCreate's not-found path.
 */
package com.dorderio.app.utilities

import android.content.Context

import com.dorderio.app.DrawerItem
import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.Event

import de.greenrobot.event.EventBus

fun openProjectAfterAutoCreate(context: Context, projectId: String, projectsDrawerItem: DrawerItem) {
    RedirectTarget.OPEN_EDITOR.open(context, projectId, "auto_create")
    EventBus.getDefault().post(projectsDrawerItem)
    Event("cmdAutomationSuccess", string = projectId, data = AutomationType.TEMPLATE).send()
}
