/*
 * A second Gson TypeToken for MutableList<String>, the same shape as PathListTypeToken.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class ProcessedPathListTypeToken : TypeToken<MutableList<String>>()
