/*
 * Provides a callback that calls onRefreshed whenever it is invoked.
 */
package com.dorderio.app.fragments.create

val TemplatesOverview.REFRESH_FROM_NETWORK_CALLBACK get() = {
    onRefreshed()
}
