/*
 * Builds the GET request triple for a page index, or null when that page is already covered.
 */
package com.dorderio.app.network

import com.dorderio.app.model.PageSvgData
import com.dorderio.app.model.Project

private class PageRequestFactory(val project: Project, val svgDataForPage: Map<Long, PageSvgData>) : (Int) -> Triple<String, MethodType, Any?>? {
    private fun pageRequest(i: Int): Triple<String, MethodType, Any?>? {
        // An out-of-range index throws here instead of returning null.
        val page = project.pages[i]

        return if (svgDataForPage.containsKey(page.id)) null else {
            Triple(
                "business/projects/%1\$s/pages/%2\$s".format(project.encodedId, page.id),
                MethodType.GET,
                null
            )
        }
    }

    override fun invoke(i: Int) = pageRequest(i)
}
