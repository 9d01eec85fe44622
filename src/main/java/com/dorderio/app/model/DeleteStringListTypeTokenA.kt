/*
 * Gson type token that captures List<String> for reading JSON string arrays.
 */
package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

class DeleteStringListTypeTokenA : TypeToken<List<String>>()
