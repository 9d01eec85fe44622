/*
 * Turns one JSON item object into an MlsResult; it never returns null, although the function type
 * allows it.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.MlsResult
import org.json.JSONObject

internal object MlsItemConverter : (JSONObject) -> MlsResult? {
    override fun invoke(joItem: JSONObject): MlsResult? = MlsResult(joItem)
}
