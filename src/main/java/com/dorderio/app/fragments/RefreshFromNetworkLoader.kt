/*
 * Holds the arguments for Team.loadWorkspaces so the reload can be started later by invoking this
 * object from a coroutine. The Ref holders are passed as the same objects, not copied.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class RefreshFromNetworkLoader(
    private val sharedWorkspacesLoaded: Boolean,
    private val team: Team,
    private val lastErrorStatus: Ref.ObjectRef<Int?>,
    private val searchResult: Ref.ObjectRef<List<ListItem>>,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke() {
        team.loadWorkspaces(sharedWorkspacesLoaded, lastErrorStatus, searchResult, scope)
    }
}
