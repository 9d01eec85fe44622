/*
 * Handles an image update by refreshing image actions asynchronously when the design holds any
 * image element. It then resumes a pending background removal whose stored value equals the
 * updated id, after a 500 delay.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementType
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.optStringOrNull
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

internal class ImageUpdatedListener(private val activity: DesignEditorActivity) : Lambda<Unit>(3), Function3<JSONObject?, JSONArray?, String?, Unit> {
    override fun invoke(data: JSONObject?, authToken: JSONArray?, pageSecret: String?) {
        val id = data?.optStringOrNull("id")

        if (activity.elements.any { it.type == ElementType.image })
            // The raw payload goes along so the refresh can read the new source URL.
            activity.doAsync { ImageActionsRefresh(data, id)(this) }

        if (activity.backRemovalImageUrl == id)
            activity.startBackRemovalIfPending(500, id)
    }
}
