/*
 * Gson type token describing a single ScheduledPost for (de)serialization calls.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ScheduledPost
import com.google.gson.reflect.TypeToken

class ScheduledPostTypeToken : TypeToken<ScheduledPost>()
