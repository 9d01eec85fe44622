/*
 * Gives Gson a TypeToken subclass that captures Size as its type argument.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.Size
import com.google.gson.reflect.TypeToken

internal class SizeTypeToken : TypeToken<Size>()
