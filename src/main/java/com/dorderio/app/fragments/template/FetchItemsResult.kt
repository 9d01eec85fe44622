/*
 * Deletes the SVG fonts CSS file and refetches items on success, otherwise reports a failed
 * refresh.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.network.model.ApiResult
import java.io.File

fun GeneratedTemplates.handleFetchItemsResult(response: ApiResult<Unit, String>, svgFontsCssFile: File, refresh: Boolean) = if (response.isSuccess()) {
    svgFontsCssFile.delete()

    fetchItems(refresh)
} else onRefreshFailed()
