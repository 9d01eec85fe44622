/*
 * Stand-in for the Qonversion SDK, which no registry serves: subscription analytics that the app
 * only asks to sync the device's Play purchases. No Qonversion service stands behind it; a sync is
 * counted and logged, and nothing is sent.
 */
package com.qonversion.android.sdk

import android.util.Log

interface Qonversion {
    /** Hands the device's purchases to the service. */
    fun syncPurchases()

    companion object {
        @JvmStatic
        val shared: Qonversion = object : Qonversion {
            private var syncs = 0

            override fun syncPurchases() {
                syncs++
                Log.i("Qonversion", "Purchases sync #$syncs (no service in this build)")
            }
        }
    }
}
