/*
 * Maps a page index to that page's id, returning null for indexes outside project.pages.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Project

private class PageIdLookup(val project: Project) : (Int) -> Long? {

    private operator fun get(index: Int): Long? = project.pages.getOrNull(index)?.id

    override fun invoke(index: Int) = get(index)
}
