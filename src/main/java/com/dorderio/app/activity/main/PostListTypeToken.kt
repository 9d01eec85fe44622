/*
 * Gson type token that keeps List<ScheduledPost>'s element type at runtime.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ScheduledPost
import com.google.gson.reflect.TypeToken

private class PostListTypeToken : TypeToken<List<ScheduledPost>>()
