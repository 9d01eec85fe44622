/*
 * Gson type token for Set<out SocialTarget>, which Java sees as Set<? extends SocialTarget>.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.google.gson.reflect.TypeToken

class ExtendsTargetSetTypeToken : TypeToken<Set<out SocialTarget>>()
