/*
 * Turns a received array of shape category objects into display names through CategoryNameMapper
 * and broadcasts the list as a cmdGotShapeCategories event; a null array sends nothing.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Event
import com.dorderio.app.utilities.mapObjectsTo

import org.json.JSONArray
import org.json.JSONObject

internal object GotShapeCategoriesHandler : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        if (jsonArray != null) {
            val categories = ArrayList<String?>()
            mapObjectsTo(jsonArray, categories, CategoryNameMapper)
            Event("cmdGotShapeCategories", categories).send(0L)
        }
    }
}
