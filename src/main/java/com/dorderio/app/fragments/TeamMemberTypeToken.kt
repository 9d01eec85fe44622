package com.dorderio.app.fragments

import com.dorderio.app.model.Permission
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for parsing a [Permission].
 */
class TeamMemberTypeToken : TypeToken<Permission>()
