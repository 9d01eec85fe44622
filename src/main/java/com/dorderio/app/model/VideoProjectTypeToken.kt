/*
 * Subclasses TypeToken so that Gson keeps the full VideoProject type.
 */
package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

class VideoProjectTypeToken : TypeToken<VideoProject>()
