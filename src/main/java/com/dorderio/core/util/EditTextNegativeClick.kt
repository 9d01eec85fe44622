/*
 * Negative-button click handler used by EditTextButtons; it ignores the dialog and does nothing.
 */
package com.dorderio.core.util

import android.content.DialogInterface

internal object EditTextNegativeClick : (DialogInterface) -> Unit by {}
