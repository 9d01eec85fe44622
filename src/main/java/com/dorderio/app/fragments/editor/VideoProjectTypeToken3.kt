/*
 * Subclasses Gson's TypeToken so that VideoProject can be used as a runtime type.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.VideoProject
import com.google.gson.reflect.TypeToken

class ThirdVideoProjectTypeToken : TypeToken<VideoProject>()
