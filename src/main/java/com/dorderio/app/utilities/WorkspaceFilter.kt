/*
 * Predicate matching JSON objects whose subscription_plan string equals "workspace"; a null result
 * never matches.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.optStringOrNull
import org.json.JSONObject

object WorkspaceFilter : (JSONObject) -> Boolean {
    override fun invoke(it: JSONObject) =
        it.optStringOrNull("subscription_plan") == "workspace"
}
