/*
 * Closes the connection if one is given and does nothing for null.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.closeConnection
import java.net.HttpURLConnection

suspend fun fillPagesCloseConnection(connection: HttpURLConnection?) {
    connection?.closeConnection()
}
