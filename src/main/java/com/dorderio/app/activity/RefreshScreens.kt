/*
 * Calls refresh on every entry held in the activity's screens collection.
 */
package com.dorderio.app.activity

import androidx.core.util.forEach

internal fun TemplateAutomationActivity.refreshScreens() {
    screens.forEach { _, f -> f.refresh() }
}
