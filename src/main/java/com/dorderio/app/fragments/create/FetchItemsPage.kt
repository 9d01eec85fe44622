/*
 * Loads one page of online photo search results and merges it into the picker's list. The data key
 * is captured before the suspending search, and results reach the UI only if the key is unchanged
 * afterwards, so responses for a superseded query are dropped. The page counter and has-more flag
 * are updated whenever a result arrives. Item changes are made on the main dispatcher.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.BrandKitImage
import com.dorderio.app.model.Media
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.getList
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun OnlinePhotoPicker.fetchItemsPage(scope: CoroutineScope, refresh: Boolean) {
    // This snapshot is later compared with the live dataKey to detect that the query changed
    // during the search.
    val requestDataKey = dataKey
    val paginationData = this.paging

    // Filter options load concurrently in the given scope, and only while no marketplace config is
    // cached.
    if (cachedMarketplaceConfig == null) {
        scope.launch { loadFilterOptions() }
    }

    // A non-empty workspace is the only query, with dashes turned into spaces. Otherwise the
    // stored default queries are used, or the built-in list if none are stored.
    val query = if (workspace.isNotEmpty())
        mutableListOf(workspace.replace('-', ' '))
    else defaultPrefs().getList(
        "prefsKeyDefaultImageSearchQueries",
        SearchQueriesTypeToken()
    ).ifEmpty {
        mutableListOf("nature", "flowers", "summer", "beach", "mountains")
    }
    // An empty current search picks one candidate query at random.
    val currentQuery = currentSearch.ifEmpty { query.random() }
    val pageSize = if (shouldUseLargePages()) 50 else 30
    // A refresh always requests page 1. Otherwise, if page 3 was last loaded, page 4 is requested.
    val resultPageIndex = if (refresh) 1 else paginationData.currentPage() + 1
    val results = searchOptionsUseCase.search(
        query = currentQuery,
        requestDataKey = requestDataKey,
        pageSize = pageSize,
        pageIndex = resultPageIndex,
        type = currentType,
        providers = currentProviders,
        costs = currentCosts,
        colors = currentCollections,
        orientations = currentOrientations,
        marketplaceConfig = cachedMarketplaceConfig,
        firstPage = refresh,
        shouldUseLargePages = shouldUseLargePages(),
        itemCount = itemList.size,
        getCacheKey = { dataKey }
    )

    if (results != null) {
        // On refresh the counter is reset to 0 and then incremented, so it ends at 1, matching the
        // requested page.
        if (refresh)
            paginationData.setCurrentPage(0)
        paginationData.setCurrentPage(paginationData.currentPage() + 1)
        paginationData.setHasMore(results.isNotEmpty())

        if (requestDataKey == dataKey) {
            val withLicenses = getUpdatedLicensesUseCase(results, BrandKitImage::class.java) as List<Media>
            withContext(mainDispatcher) {
                if (refresh)
                    setItems(withLicenses)
                else
                    addItems(withLicenses)

                updateEmptyState()
            }
        }
    } else {
        // A null result triggers a retry only when the list is empty and needs one, and the query
        // is still current.
        if (isEmptyAndRequiresRetry() && requestDataKey == dataKey)
            retryLoad()
    }

    // This also runs after a failed search, so the empty state reflects it.
    if (requestDataKey == dataKey)
        updateEmptyState()
}
