/*
 * Forwards each message unchanged to Analytics.log as a (String) -> Unit function.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics

object InfoStringLogger : Function1<String, Unit> {
    override fun invoke(msg: String) = Analytics.log(msg)
}
