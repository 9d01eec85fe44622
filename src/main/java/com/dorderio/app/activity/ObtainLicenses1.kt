/*
 * Runs licensing for each deferred placeholder through a ParallelErrorCollector, logs every
 * returned error and tells the activity licensing finished. It then passes the errors, parameters
 * and placeholders to obtainLicenses11 on the main dispatcher.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.core.util.ParallelErrorCollector
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun CoroutineScope.obtainLicenses1(
    placeholdersWithDeferredLicensing: Set<TemplatePlaceholder>,
    activity: TemplateAutomationActivity,
    joParams: JSONObject
) {
    // Licenses for all deferred placeholders are requested in parallel, the failures are returned
    val errors = ParallelErrorCollector(
        *placeholdersWithDeferredLicensing.map<TemplatePlaceholder, suspend () -> Unit> { placeholder ->
            {
                // Each placeholder gets its own suspend lambda, so an empty set gives the
                // collector no tasks.
                obtainLicensesErrors(placeholder, activity = activity)
            }
        }.toTypedArray()
    )
    errors.forEach(::logInfo)

    // This call runs on the caller's context, before the switch to the main dispatcher.
    activity.onLicensesObtained()
    withContext(mainDispatcher()) {
        obtainLicenses11(errors, activity, joParams, placeholdersWithDeferredLicensing)
    }
}
