/*
 * Function object that maps a map entry to its project list, so flatMap can walk every cached
 * project.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Project

internal class RevokeInvitationProjectsOfEntry : (Map.Entry<String, List<Project>>) -> List<Project> {
    companion object {
        val instance = RevokeInvitationProjectsOfEntry()
    }

    override fun invoke(entry: Map.Entry<String, List<Project>>) = entry.value
}
