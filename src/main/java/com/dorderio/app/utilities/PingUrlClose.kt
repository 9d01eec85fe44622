/*
 * Suspending extension that passes the receiver connection to the core closeConnection helper.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.closeConnection
import java.net.HttpURLConnection

suspend fun HttpURLConnection.closeConnection() {
    closeConnection(this)
}
