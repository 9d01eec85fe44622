/*
 * Suspend function object that runs loadPermissions with the stored team and the shared
 * error-status holder.
 */
package com.dorderio.app.fragments

import kotlin.jvm.internal.Ref

private class RefreshLoadPermissions(
    private val team: Team, private val lastErrorStatus: Ref.ObjectRef<Int?>): suspend () -> Unit {
        override suspend fun invoke() = loadPermissions(team, lastErrorStatus)
    }
