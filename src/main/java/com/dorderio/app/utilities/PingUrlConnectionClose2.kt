/*
 * Closes the ref's held connection through the core helper, skipping a null element entirely.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.closeConnection
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref

suspend fun Ref.ObjectRef<HttpURLConnection>.closeConnection2() {
    element?.let { closeConnection(it) }
}
