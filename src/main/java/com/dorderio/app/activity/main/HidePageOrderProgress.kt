/*
 * Deferred callback that sends cmdHidePageOrderProgress only if the shared pageAdded flag is set
 * by the time it runs.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Event
import kotlin.jvm.internal.Ref

internal class HidePageOrderProgress(
    private val pageAdded: Ref.BooleanRef
) : () -> Unit {

    override fun invoke() {
        if (pageAdded.element) {
            Event("cmdHidePageOrderProgress").send(0L)
        }
    }
}
