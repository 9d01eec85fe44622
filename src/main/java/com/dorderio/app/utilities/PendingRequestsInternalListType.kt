/*
 * Gson type token for reading the request list from preferences.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.PendingDesignRequest
import com.google.gson.reflect.TypeToken

class PendingRequestsInternalListType : TypeToken<List<PendingDesignRequest>>()
