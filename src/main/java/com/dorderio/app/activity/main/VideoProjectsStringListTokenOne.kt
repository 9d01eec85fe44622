/*
 * Gson type token for List<String>, used when reading the stored video project ids.
 */
package com.dorderio.app.activity.main

import com.google.gson.reflect.TypeToken

class VideoProjectsStringListTokenOne : TypeToken<List<String>>()
