/*
 * Stand-in for Google Play services' wallet (com.google.android.gms:play-services-wallet), which no
 * registry here serves. No Google Pay stands behind it, so no payment screen ever returns a status.
 */
package com.google.android.gms.wallet

import android.content.Intent
import com.google.android.gms.common.api.Status

object AutoResolveHelper {
    /** The status that Google Pay's screen put into its result [data]; null when it holds none. */
    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra<Status>("status")
}
