/*
 * Gson type token whose captured type is ScheduledPost, for reflective (de)serialization.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ScheduledPost
import com.google.gson.reflect.TypeToken

class ModelTypeToken : TypeToken<ScheduledPost>()
