/*
 * Gson type token keeping the generic List<Purchase> type, which a plain class literal loses to
 * erasure.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.Purchase
import com.google.gson.reflect.TypeToken

class PurchaseListToken : TypeToken<List<Purchase>>()
