/*
 * Starts the initial load of Create by refreshing its templates.
 */
package com.dorderio.app.fragments.create

internal fun Create.initialLoad() {
    refreshTemplates()
}
