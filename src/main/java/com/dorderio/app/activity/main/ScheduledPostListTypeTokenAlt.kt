/*
 * Gson type token for deserializing a List<ScheduledPost.Item> with type arguments intact.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ScheduledPost
import com.google.gson.reflect.TypeToken

class ScheduledPostListTypeTokenAlt : TypeToken<List<ScheduledPost.Item>>()
