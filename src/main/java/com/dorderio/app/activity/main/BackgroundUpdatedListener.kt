/*
 * Reacts to a background update in three independent steps. It prepares layers while the editor is
 * busy, refreshes the background's actions asynchronously, and resumes a pending background
 * removal after a 500 delay.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementType
import com.dorderio.core.util.doAsync
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

internal class BackgroundUpdatedListener(private val activity: DesignEditorActivity) : Lambda<Unit>(3), Function3<JSONObject?, JSONArray?, String?, Unit> {
    override fun invoke(data: JSONObject?, authToken: JSONArray?, pageSecret: String?) {
        val backgroundElement = activity.elements.firstOrNull { it.type == ElementType.background }

        // Layers are prepared only while the busy flag is set. BackgroundLayersPrepared clears the
        // flag when they arrive.
        if (backgroundElement != null && activity.isEditorBusy)
            BackgroundLayersPrepared(activity, backgroundElement). let { prepareLayers(activity, ElementType.background.name, it) }

        backgroundElement?.let {
            activity.doAsync { BackgroundActionsRefresh(it)(this) }
        }

        if (activity.backRemovalImageUrl == ElementType.background.name)
            activity.startBackRemovalIfPending(500, ElementType.background.name)
    }
}
