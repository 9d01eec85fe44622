/*
 * Provides a dialog click handler whose body takes no action.
 */
package com.dorderio.app.fragments.create

import android.content.DialogInterface

val TemplatesOverview.Companion.CHECK_HAS_FORMATS_ALERT_ON_CLICK get() = { _: DialogInterface ->

}
