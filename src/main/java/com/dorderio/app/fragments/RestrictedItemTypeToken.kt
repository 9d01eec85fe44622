/*
 * Gson type token that captures the BrandTemplate type at runtime.
 */
package com.dorderio.app.fragments

import com.google.gson.reflect.TypeToken
import com.dorderio.app.model.BrandTemplate

internal class RestrictedItemTypeToken : TypeToken<BrandTemplate>()
