/*
 * Suspending extension that closes the connection held in the ref, doing nothing when empty.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.closeConnection
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref

suspend fun Ref.ObjectRef<HttpURLConnection>.closeConnection() {
    element?.let { closeConnection(it) }
}
