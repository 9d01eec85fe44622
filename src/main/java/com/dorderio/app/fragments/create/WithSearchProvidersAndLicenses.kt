/*
 * Loads search providers, then makes sure company licenses are present. Success is reported to the
 * caller and to every request queued in SearchOptions.PendingSearchState. Queued callbacks run
 * under that state's lock, after which the queue is emptied and running is reset so another load
 * can start.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.Dorderio
import com.dorderio.app.utilities.getActiveCompany

suspend fun withSearchProvidersAndLicenses(providersCallback: () -> Unit, callback: (Boolean) -> Unit) {

    val localRepo = Dorderio.repository

    val providers0 = localRepo.fetchSearchProviders()
    // On failure only the plain callbacks receive false; no providers callbacks run.
    if (providers0 == null) {
        callback(false)
        synchronized(SearchOptions.PendingSearchState.lock()) {
            for (pending in SearchOptions.PendingSearchState.pending) {
                pending.callback(false)
            }

            SearchOptions.PendingSearchState.pending.clear()
            SearchOptions.PendingSearchState.running = false
        }

        return
    }

    providersCallback()

    var fetchLicenses = getActiveCompany()?.licenses == null

    if (fetchLicenses) {
        // Any non-null company counts as success, even when its licenses are still null.
        val company = Dorderio.repository.fetchCompany().first

        if (company != null) {
            fetchLicenses = false
        }
    }

    callback(!fetchLicenses)

    synchronized(SearchOptions.PendingSearchState.lock()) {
        for (pending in SearchOptions.PendingSearchState.pending) {
            pending.providersCallback()
            pending.callback(!fetchLicenses)
        }

        SearchOptions.PendingSearchState.pending.clear()
        SearchOptions.PendingSearchState.running = false
    }
}
