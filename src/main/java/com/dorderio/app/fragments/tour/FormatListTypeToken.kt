/*
 * Gson type token that keeps the List<FormatOption> element type for deserialization.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.FormatOption
import com.google.gson.reflect.TypeToken

internal class FormatListTypeToken : TypeToken<List<FormatOption>>()
