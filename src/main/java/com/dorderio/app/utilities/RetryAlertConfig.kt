/*
 * Configures an alert builder by adding a positive button labelled R.string.retry whose click runs
 * the stored retry action.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.wattpadcovers.R

private class RetryAlertConfig(private val retry: () -> Unit) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.positiveButton(R.string.retry, RetryClickListener(retry))
    }
}
