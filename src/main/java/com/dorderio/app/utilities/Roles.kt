package com.dorderio.app.utilities

/** True when [role] is one of the user's [roles]. */
fun hasRole(role: String, roles: Set<String>): Boolean = role in roles
