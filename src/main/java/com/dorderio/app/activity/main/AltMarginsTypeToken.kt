/*
 * Subclassing TypeToken lets Gson read the Margins type argument from the generic superclass at
 * runtime.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Margins
import com.google.gson.reflect.TypeToken

class AltMarginsTypeToken : TypeToken<Margins>()
