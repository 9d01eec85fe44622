/*
 * Polls the import and conversion status records, stored as JSON in shared preferences, and passes
 * them to the activity's status handler until neither is active. On each pass it parses both
 * records. A missing record, one stored as "{}", or one that fails to parse counts as absent, but
 * cancellation is rethrown so the coroutine stops. It returns once nothing is active, the activity
 * is null, or the handler reports it did not handle the statuses; otherwise it waits one polling
 * interval.
 */
package com.dorderio.app.fragments.tour

import android.util.Log
import com.dorderio.app.utilities.handlePdfStatuses
import com.dorderio.app.utilities.preferences
import com.dorderio.core.util.logException
import com.dorderio.core.util.toObject
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

// Keeps polling while an import or conversion is still active and the activity handles it
suspend fun PdfEditingEntryPoint.checkForPdfNotifications() {
    while (true) {
        // When polling is skipped the import record is not read, so only the conversion status can
        // keep the loop running.
        val importStatus = if (shouldSkipPolling())
            null
        else try {
            preferences.getString("prefsKeyPdfImportStatus", null).let { statusAsString ->
                if (statusAsString != null && statusAsString != "{}")
                    statusAsString.toObject(ImportStatusTypeToken())
                else
                    null
            }
        } catch (e: Throwable) {
            if (e is CancellationException)
                throw e
            logException(Log.ERROR, e)
            null
        }

        val convertStatus = try {
            preferences.getString("prefsKeyConvertStatus", null).let { statusAsString ->
                if (statusAsString != null && statusAsString != "{}")
                    statusAsString.toObject(ConvertStatusTypeToken())
                else
                    null
            }
        } catch (e: Throwable) {
            if (e is CancellationException)
                throw e
            logException(Log.ERROR, e)
            null
        }

        if (importStatus?.isActive != true && convertStatus?.isActive != true)
            return

        val activity = activity ?: return

        val handled = activity.handlePdfStatuses(importStatus, convertStatus, true)

        if (!handled)
            return

        delay(PdfEditingEntryPoint.pollingInterval)
    }
}
