/*
 * Packages loadMemberCountAndLimit, bound to a team and a shared error-status holder, as a
 * reusable suspend function.
 */
package com.dorderio.app.fragments

import kotlin.jvm.internal.Ref

private class RefreshLoadMemberCountAndLimit(
    private val team: Team, private val lastErrorStatus: Ref.ObjectRef<Int?>
): suspend () -> Unit {
    override suspend fun invoke() = loadMemberCountAndLimit(team, lastErrorStatus)
}
