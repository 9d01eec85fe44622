/*
 * Gson type token that keeps the runtime type List<ScheduledPost.Item>.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ScheduledPost
import com.google.gson.reflect.TypeToken

class ScheduledPostListTypeToken : TypeToken<List<ScheduledPost.Item>>()
