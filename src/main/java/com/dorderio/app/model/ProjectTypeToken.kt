/*
 * Gson type token that supplies the Project type for JSON conversion.
 */
package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

class ProjectTypeToken : TypeToken<Project>()
