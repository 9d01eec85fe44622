/*
 * Supplies a dialog callback that accepts the dialog and does nothing.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface

object IgnoreListener {
    fun onIgnore(it: DialogInterface) { }
}
