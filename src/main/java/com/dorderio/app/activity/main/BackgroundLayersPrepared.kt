/*
 * Receives the layers prepared for a background element and swaps the first one with a URL into
 * the activity's element and layer lists. It then recomputes the actions and sends an add-layers
 * event. When no layer has a URL, it selects the background in the web editor instead and
 * refreshes the layers screen if one is open.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import kotlin.jvm.internal.Lambda

internal class BackgroundLayersPrepared(private val activity: DesignEditorActivity, private val backgroundElement: EditorElement) : Lambda<Unit>(1), Function1<List<EditorElement>, Unit> {
    override fun invoke(backgrounds: List<EditorElement>) {
        // The busy flag is cleared first, so it drops even when the element is no longer listed or
        // no usable layer arrived.
        activity.isEditorBusy = false
        val i = activity.elements.indexOf(backgroundElement)

        if (i > -1) {
            backgrounds.firstOrNull { it.url != null }.let {
                if (it != null) {
                    activity.elements[i] = it
                    // Only the first layer of background type is replaced. If there is none, the
                    // layer list is left as it is.
                    val j = activity.layers.indexOfFirst { it.type == ElementType.background }

                    if (j > -1)
                        activity.layers[j] = it

                    activity.showElementActions(EditorActivity.elementActionsFor(3, activity, null, false))

                    // The event carries the new element's id and sends it with no delay.
                    Event(
                        "cmdAddLayers",
                        it.id,
                        elements = listOf(it)
                    ).send(0L)
                } else {
                    activity.layersScreen?.let {
                        activity.editorWebView?.let { webView ->
                            webView.designCall("select", "background")
                        }

                        it.refresh()
                    } ?: activity.editorWebView?.let { webView ->
                        webView.designCall("select", "background")
                    }
                }
            }
        }
    }
}
