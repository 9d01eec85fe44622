/*
 * Positive-button click handler used by EditTextButtons; it ignores the dialog and does nothing.
 */
package com.dorderio.core.util

import android.content.DialogInterface

internal object EditTextPositiveClick : (DialogInterface) -> Unit by {}
