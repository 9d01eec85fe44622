/*
 * Gson type token that keeps the generic type Set<SocialTarget> at runtime.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.google.gson.reflect.TypeToken

class SocialTargetSetTypeToken : TypeToken<Set<SocialTarget>>()
