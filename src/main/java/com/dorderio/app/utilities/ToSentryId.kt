/*
 * Function object that wraps a string into a Sentry SentryId.
 */
package com.dorderio.app.utilities

import io.sentry.protocol.SentryId

object ToSentryId : (String) -> SentryId {
    override fun invoke(it: String) = SentryId(it)
}
