package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * Subclass captures List<Project> so Gson can build Project elements.
 */
class ProjectListTypeToken2 : TypeToken<List<Project>>()
