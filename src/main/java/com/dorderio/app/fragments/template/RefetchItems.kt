/*
 * Suspending wrapper that passes the refresh flag straight to fetchItems.
 */
package com.dorderio.app.fragments.template

suspend fun GeneratedTemplates.refetchItems(refresh: Boolean) {
    fetchItems(refresh)
}
