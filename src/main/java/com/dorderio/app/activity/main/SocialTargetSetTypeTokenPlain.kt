/*
 * Gson type token declared with MutableSet<SocialTarget> as its generic type.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.google.gson.reflect.TypeToken

class SocialTargetSetTypeTokenPlain : TypeToken<MutableSet<SocialTarget>>()
