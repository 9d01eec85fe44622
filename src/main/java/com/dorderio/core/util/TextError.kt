/*
 * Clears the error on each TextView passed in through TextView::clearError.
 */
package com.dorderio.core.util

import android.widget.TextView

object TextError {

    fun showError(vararg texts: TextView) =
        texts.forEach(TextView::clearError)
}
