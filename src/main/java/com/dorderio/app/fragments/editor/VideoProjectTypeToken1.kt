/*
 * Captures VideoProject as a Gson TypeToken subclass so its type is kept at runtime.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoProject
import com.google.gson.reflect.TypeToken

class FirstVideoProjectTypeToken : TypeToken<VideoProject>()
