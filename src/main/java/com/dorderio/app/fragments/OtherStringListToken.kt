/*
 * Gson type token that captures List<String> for deserializing generic string lists.
 */
package com.dorderio.app.fragments

import com.google.gson.reflect.TypeToken

class OtherStringListToken : TypeToken<List<String>>()
