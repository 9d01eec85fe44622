package com.dorderio.app.utilities

/**
 * The kind of a support request; its lower-case name is sent as the ticket's "type".
 */
enum class Support {
    LIVE_BUG,
    CRASH,
    PURCHASE,
    FEATURE_REQUEST,
    UNHAPPY,
    COPYRIGHT,
    CANCELATION
}
