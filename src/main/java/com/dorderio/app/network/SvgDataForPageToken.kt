/*
 * Gson type token that keeps the generic Map<Long, PageSvgData> type for reading intent extras.
 */
package com.dorderio.app.network

import com.dorderio.app.model.PageSvgData
import com.google.gson.reflect.TypeToken

private class SvgDataForPageToken : TypeToken<Map<Long, PageSvgData>>()
