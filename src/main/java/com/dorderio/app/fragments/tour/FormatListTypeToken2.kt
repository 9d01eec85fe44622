/*
 * Same List<FormatOption> Gson type token as FormatListTypeToken, in a separate class.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.FormatOption
import com.google.gson.reflect.TypeToken

internal class FormatListTypeToken2 : TypeToken<List<FormatOption>>()
