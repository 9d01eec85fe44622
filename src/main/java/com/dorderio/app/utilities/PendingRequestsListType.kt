/*
 * Gson type token that keeps the generic request-list type for deserialization.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.PendingDesignRequest
import com.google.gson.reflect.TypeToken

class PendingRequestsListType : TypeToken<List<PendingDesignRequest>>()
