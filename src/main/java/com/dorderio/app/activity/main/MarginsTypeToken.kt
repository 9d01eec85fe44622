/*
 * Gson reads Margins from this subclass's generic superclass at runtime when deserializing into
 * that type.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Margins
import com.google.gson.reflect.TypeToken

class MarginsTypeToken : TypeToken<Margins>()
