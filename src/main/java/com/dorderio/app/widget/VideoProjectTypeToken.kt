/*
 * Hands Gson the VideoProject type through a TypeToken subclass for deserialization.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.VideoProject
import com.google.gson.reflect.TypeToken

internal class VideoProjectTypeToken : TypeToken<VideoProject>()
