/*
 * Finishes the hosting activity, if any, then cancels the given coroutine scope.
 */
package com.dorderio.app.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

private suspend fun Team.loadWorkspacesFinish(scope: CoroutineScope) {
    activity?.finish()
    scope.cancel()
}
