/*
 * Gson type token for deserializing a List of Purchase with its generic type kept.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.Purchase
import com.google.gson.reflect.TypeToken

class PurchaseListTypeToken : TypeToken<List<Purchase>>()
