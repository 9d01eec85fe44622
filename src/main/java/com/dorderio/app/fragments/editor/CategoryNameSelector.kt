/*
 * Maps a category JSON object to its "name" value through optStringOrNull, for use as a function.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.core.util.optStringOrNull
import org.json.JSONObject

private object CategoryNameSelector : (JSONObject) -> String? {
  override fun invoke(joCategory: JSONObject): String? = joCategory.optStringOrNull("name")
}
