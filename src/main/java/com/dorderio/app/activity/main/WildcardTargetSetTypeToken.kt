/*
 * Gson type token for Set<SocialTarget>, where @JvmWildcard requests ? extends SocialTarget.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.google.gson.reflect.TypeToken

class WildcardTargetSetTypeToken : TypeToken<Set<@JvmWildcard SocialTarget>>()
