/*
 * A Gson TypeToken subclass that keeps the VideoProject type available for reflective parsing.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoProject
import com.google.gson.reflect.TypeToken

class SecondVideoProjectTypeToken : TypeToken<VideoProject>()
