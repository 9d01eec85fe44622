/*
 * Asynchronously applies an image update to the element with the matching id and recomputes the
 * element actions. It posts them to the UI thread only when no actions are shown or when
 * background removal availability has changed. The activity is reached through a weak reference,
 * and the work ends early once it is gone.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.utilities.withImageVariant
import com.dorderio.app.utilities.hasThumbVariant
import com.dorderio.core.util.optStringOrNull
import kotlin.jvm.internal.Lambda
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread
import org.json.JSONObject

internal class ImageActionsRefresh(private val joParams: JSONObject?, private val id: String?) : Lambda<Unit>(1), Function1<AsyncContext<DesignEditorActivity>, Unit> {

    override fun invoke(asyncContext: AsyncContext<DesignEditorActivity>) {
        val list = asyncContext.weakRef.get()?.elements ?: return
        // The new URL is read from the params' source object and is null when either the object or
        // the url field is missing.
        val url = joParams?.optJSONObject("source")?.let { it.optStringOrNull("url") }

        // Without a URL or a matching element, no element changes, but the actions are still
        // recomputed.
        if (url != null)
            list.firstOrNull { it.id == id }?.let {
                it.url = url

                // A thumbnail URL is set only when the URL has a thumb variant. Otherwise the old
                // thumbnail stays.
                if (hasThumbVariant(url))
                    it.thumbUrl = withImageVariant(url, "/thumb/")

                // This return leaves the whole refresh, not just the let block.
                it.updateApplicableActions(asyncContext.weakRef.get() ?: return)
            }

        fun hasBackgroundRemovalAction(actions: List<ElementAction>?) =
            actions?.any { it.type == ElementActionType.RemoveBackground } ?: false

        val newActionList = EditorActivity.elementActionsFor(1, asyncContext.weakRef.get() ?: return, list, false) ?: return
        val currentActions = asyncContext.weakRef.get()?.elementActions

        // Refresh the shown actions unless background removal availability is unchanged
        if (currentActions == null || hasBackgroundRemovalAction(currentActions) != hasBackgroundRemovalAction(newActionList))
            asyncContext.uiThread(ImageActionsShow(newActionList))
    }
}
