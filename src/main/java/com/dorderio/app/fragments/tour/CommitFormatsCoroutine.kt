/*
 * Sends the "cmdCommitFormatConfiguration" event when invoked from a coroutine.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.Event

internal class CommitFormatsCoroutine {
    suspend operator fun invoke() {
        Event("cmdCommitFormatConfiguration").send()
    }
}
