/*
 * Stand-in for Google Play services' wallet (com.google.android.gms:play-services-wallet), which no
 * registry here serves. No Google Pay stands behind it: Google Pay is never ready on this device.
 */
package com.google.android.gms.wallet

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** The wallet of the device's Google account. */
class PaymentsClient(val context: Context) {
    /** Answers false: there is no Google Pay here. */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(false)
}
