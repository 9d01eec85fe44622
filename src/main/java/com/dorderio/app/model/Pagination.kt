package com.dorderio.app.model

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorderio.core.base.recycler.Recycler
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** Where a paged list has got to: the last page loaded, the offset or cursor of the next one. */
class PaginationData {
    var page: Int = 0
    var hasMore: Boolean = true
    var offset: Int = 0
    var cursor: String? = null
    var itemCount: Int = 0

    /** [page] under the name the template lists use. */
    var lastPage: Int
        get() = page
        set(value) { page = value }

    fun hasMore(): Boolean = hasMore

    @JvmName("updateHasMore")
    fun setHasMore(hasMore: Boolean) { this.hasMore = hasMore }

    fun lastPage(): Int = page

    @JvmName("updateLastPage")
    fun setLastPage(page: Int) { this.page = page }

    fun currentPage(): Int = page

    fun pageCount(): Int = page

    fun itemCount(): Int = itemCount

    fun setCurrentPage(page: Int) { this.page = page }
}

private val paginations = WeakHashMap<Any, PaginationData>()
private val paginationsByKey: MutableMap<String, PaginationData> = ConcurrentHashMap()

/** The paging state of [owner], a list, for as long as the list lives. */
fun pagination(owner: Any): PaginationData = synchronized(paginations) { paginations.getOrPut(owner) { PaginationData() } }

fun Recycler<*>.pagination(): PaginationData = pagination(this)

/** [pagination] under the names the template lists use. */
fun cacheFor(owner: Any): PaginationData = pagination(owner)

fun cacheOf(owner: Any): PaginationData = pagination(owner)

fun Recycler<*>.pageInfo(): PaginationData = pagination(this)

val Recycler<*>.paginationData: PaginationData get() = pagination(this)

/** The paging state kept under [key], such as one search of one workspace. */
fun paginationFor(key: String): PaginationData = paginationsByKey.getOrPut(key) { PaginationData() }

/**
 * Whether the next page is to be loaded: there are more, and the list is scrolled to within
 * [lastVisiblePositionOffset] items of its end (or is empty, when [canHaveMorePagesIfEmpty]).
 */
fun Recycler<*>.needsNextPage(canHaveMorePagesIfEmpty: Boolean, lastVisiblePositionOffset: Int, hasMorePages: () -> Boolean): Boolean {
    if (!hasMorePages()) return false
    if (itemList.isEmpty()) return canHaveMorePagesIfEmpty
    val lastVisible = when (val manager = layoutManager) {
        is LinearLayoutManager -> manager.findLastVisibleItemPosition()
        is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
        else -> return false
    }
    return lastVisible >= headerCount + itemList.size - 1 - lastVisiblePositionOffset
}

/** The paging state under the name the template lists give it. */
typealias PagerState = PaginationData
