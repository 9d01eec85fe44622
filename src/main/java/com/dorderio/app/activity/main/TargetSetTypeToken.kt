/*
 * Gson type token for Set<SocialTarget>, with no wildcard annotation on the element type.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.google.gson.reflect.TypeToken

class TargetSetTypeToken : TypeToken<Set<SocialTarget>>()
