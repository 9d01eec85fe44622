/*
 * A null-safe close that calls closeConnection only when the connection is non-null.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.closeConnection
import java.net.HttpURLConnection

suspend fun fillPagesCloseConnection3_3_2(connection: HttpURLConnection?) {
    connection?.closeConnection()
}
