/*
 * Stand-in for Google Play services' wallet (com.google.android.gms:play-services-wallet), which no
 * registry here serves. No Google Pay stands behind it: a readiness request is always answered "not
 * ready", so Google Pay is never offered.
 */
package com.google.android.gms.wallet

import org.json.JSONObject

/** Asks whether the user can pay with Google Pay; [json] is the request of Google Pay's API. */
class IsReadyToPayRequest private constructor(val json: JSONObject) {
    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(JSONObject(json))
    }
}
