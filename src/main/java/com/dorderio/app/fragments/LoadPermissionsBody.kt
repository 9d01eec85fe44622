/*
 * Asks the activity to refresh the team's project, which must be non-null or this throws.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.refreshProject

private suspend fun Team.loadPermissionsBody() {
    activity.refreshProject(project!!)
}
