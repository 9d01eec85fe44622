package com.dorderio.app.utilities

import androidx.lifecycle.lifecycleScope
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.launchTask

/**
 * Usable wherever a (ToolbarActivity, String) callback is expected.
 */
class ImportFileLambda(
    private val scheduledImport : ScheduledImport
) : (ToolbarActivity, String) -> Unit {
    // Runs the import in the referenced activity's lifecycle scope, only while that activity is still alive
    override fun invoke(activity: ToolbarActivity, name: String) {
        scheduledImport.activityRef.get()?.lifecycleScope?.launchTask {
            // The import gets the passed activity, but runs in the referenced activity's scope.
            importFileBlock(activity, name)
        }
    }
}
