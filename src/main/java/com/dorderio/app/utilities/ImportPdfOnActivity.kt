/*
 * Captures a project and three import flags. When given an Activity, it converts it with
 * toToolbarActivity and calls doImportPdf with those values unchanged. If the conversion yields
 * null, nothing happens.
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.model.Project
import com.dorderio.core.util.toToolbarActivity

internal class ImportPdfOnActivity(
    private val project: Project, private val withProgressShown: Boolean, private val skipImportConfirmation: Boolean,
    private val skipConnectionChecks: Boolean
) : (Activity) -> Unit {
    override fun invoke(p1: Activity) {
        onActivityImport(p1)
    }
    fun onActivityImport(activity: Activity) {
        activity.toToolbarActivity()?.doImportPdf(project, withProgressShown, skipImportConfirmation, skipConnectionChecks)
    }
}
