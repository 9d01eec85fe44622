/*
 * Marks an Intent for the saving-error flow, with the export flag set to andShare, wherever an
 * (Intent) -> Unit is accepted.
 */
package com.dorderio.app.activity.main

import android.content.Intent

class SavingFlowExtras(
        private val andShare: Boolean
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.apply {
            putExtra("argSavingErrorFlow", true)
                    .putExtra("argExportFlow", andShare)
        }
    }

}
