/*
 * Accepts only in the company flow, with the assets_manage feature on and no brand kit target
 * pending.
 */
package com.dorderio.app.widget

import android.content.Context
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isFeatureEnabled
import com.dorderio.app.widget.VideoAction.VideoActionCompanion

object VideoActionWorkspaceAssets : (VideoProject, Context) -> Boolean {
    /**
     * The == true comparison treats any value but true, null included, as disabled, and a context
     * that is not a companion passes the last check.
     */
    override fun invoke(project: VideoProject, context: Context) = isCompanyFlow && isFeatureEnabled("assets_manage") == true && (context as? VideoActionCompanion)?.contextToAddResult == null
}
