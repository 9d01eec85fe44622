/*
 * Gson type token capturing Collection<String> for generic (de)serialization.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class StringCollectionTypeToken : TypeToken<Collection<String>>()
