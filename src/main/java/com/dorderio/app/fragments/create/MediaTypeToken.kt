/*
 * Gives Gson a TypeToken subclass that captures Media as its type argument.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.Media
import com.google.gson.reflect.TypeToken

internal class MediaTypeToken : TypeToken<Media>()
