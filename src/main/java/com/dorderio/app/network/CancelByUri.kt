/*
 * Lets callers cancel a notification by URI by delegating to cancelForUri.
 */
package com.dorderio.app.network

fun NotificationService.cancelByUri(uri: String) = cancelForUri(uri)
