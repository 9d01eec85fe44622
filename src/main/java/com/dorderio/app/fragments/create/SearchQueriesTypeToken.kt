/*
 * Gson type token that carries the generic List<String> type, used to read stored search queries.
 */
package com.dorderio.app.fragments.create

import com.google.gson.reflect.TypeToken

class SearchQueriesTypeToken : TypeToken<List<String>>()
