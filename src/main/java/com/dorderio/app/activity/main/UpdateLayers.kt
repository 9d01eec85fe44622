/*
 * Merges updated layer elements into the activity's element and layer lists by id, then publishes
 * cmdShowLayers with the updates and the merged layer list.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.Event

internal class UpdateLayers(val activity: DesignEditorActivity) : (List<EditorElement>) -> Unit {
    override fun invoke(layers: List<EditorElement>) {
        // Each existing element is replaced by the first update with the same id, or else kept,
        // and updates with unknown ids are not added; for example, updates [B', X] over [A, B]
        // give [A, B'].
        activity.elements = activity.elements.map { element -> layers.firstOrNull { it.id == element.id } ?: element }.toMutableList()
        activity.layerElements = activity.layerElements.map { element -> layers.firstOrNull { it.id == element.id } ?: element }.toMutableList()
        Event("cmdShowLayers", elements = layers, layerElements = activity.layerElements, flag = false).send(0L)
    }
}
