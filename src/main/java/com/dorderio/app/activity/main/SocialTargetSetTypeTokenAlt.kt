/*
 * Gson type token for reading or writing a Set<SocialTarget> collection.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.google.gson.reflect.TypeToken

class SocialTargetSetTypeTokenAlt : TypeToken<Set<SocialTarget>>()
