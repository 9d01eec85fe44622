/*
 * A no-op dialog click handler used by DismissButtonDialog's dismiss button.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

object DismissButtonClickListener {
    fun onDismissButtonClicked(it: DialogInterface) {
        // Nothing to do
    }
}
