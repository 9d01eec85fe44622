/*
 * Gson type token for a collection of SocialTarget, where @JvmWildcard requests ? extends
 * SocialTarget.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.google.gson.reflect.TypeToken

class TargetCollectionTypeToken : TypeToken<Collection<@JvmWildcard SocialTarget>>()
