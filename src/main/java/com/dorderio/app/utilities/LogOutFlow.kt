package com.dorderio.app.utilities

/**
 * Why a user is logged out; travels as its ordinal under "argLogOutFlow".
 */
enum class LogOutFlow {
    /** The user chose to log out (or deleted the account). */
    ACTIVE,

    /** The account was banned. */
    BAN,

    /** The stored session could not sign in again. */
    LOGIN_FAILURE,

    /** The session is being recovered; nothing is cleared. */
    RECOVER;

    /** How analytics names the flow: "login failure" for LOGIN_FAILURE. */
    fun toAnalyticsName(): String = name.lowercase().replace('_', ' ')
}
