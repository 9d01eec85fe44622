package com.dorderio.app.activity

import com.google.gson.reflect.TypeToken

// Gson type token for deserializing a list of strings
class StringListTypeToken: TypeToken<List<String>>()
