/*
 * Gson type token for List<String>, used when writing the video project ids back.
 */
package com.dorderio.app.activity.main

import com.google.gson.reflect.TypeToken

class VideoProjectsStringListTokenTwo : TypeToken<List<String>>()
