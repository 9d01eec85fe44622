/*
 * Subclassing TypeToken lets Gson keep the List<out String> type past erasure.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class WildcardStringListTypeToken : TypeToken<List<out String>>()
