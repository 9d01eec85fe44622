/*
 * Bundles a data key and a refresh flag so that a JSON result, possibly null, is passed on to
 * ElementPicker.setElementsFromJson.
 */
package com.dorderio.app.fragments.editor

import org.json.JSONObject

class ElementPickerFetchElementsCallback(private val picker: ElementPicker, private val dataKey: String, private val refresh: Boolean) : Function1<JSONObject?, Unit> {
    private fun onElementsLoaded(obj: JSONObject?) {
        picker.setElementsFromJson(dataKey, refresh, obj)
    }

    override fun invoke(json: JSONObject?) { onElementsLoaded(json) }
}
