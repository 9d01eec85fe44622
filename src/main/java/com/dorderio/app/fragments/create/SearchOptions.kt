package com.dorderio.app.fragments.create

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.utilities.userPrefs
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The marketplace search options of an online picker: the providers, costs, collections and orientations that
 * its search is narrowed to. They are kept per picker kind ([idSuffix]) and rebuilt from the "shutterstock"
 * section of the configuration ([WithSearchProvidersAndLicensesProvidersCallback]) when the user's roles or that
 * section change. That section lists per provider its entries as "model:collection:type", and names the
 * models and collections of each tier ("models" and "collections": standard, pro, legacy, discontinued, free,
 * paid, royalty_free, rights_managed, subscription).
 */
interface SearchOptions {

    /** What the cost filters offer: the free and paid collections, and the providers of each kind of license. */
    class FilterOptions(
        val freeCollections: Set<String>,
        val paidCollections: Set<String>,
        val typeCollections: Set<String>,
        val rightsManagedProviders: List<String>,
        val royaltyFreeProviders: List<String>,
        val subscriptionProviders: List<String>
    )

    /** The selection that the configuration gives for the providers of a picker, tier by tier. */
    class SearchConfig(
        val providers: Set<String>,
        val standardModels: Set<String>,
        val proModels: Set<String>,
        val legacyModels: Set<String>,
        val discontinuedModels: Set<String>,
        val standardCollections: List<String>,
        val proCollections: List<String>,
        val legacyCollections: List<String>,
        val discontinuedCollections: List<String>
    )

    /** A search that waits for the providers and licenses that another search is fetching. */
    class PendingSearch(val providersCallback: () -> Unit, val callback: (Boolean) -> Unit)

    /** The searches waiting while one fetch of the providers and licenses runs. */
    object PendingSearchState {
        val pending: MutableList<PendingSearch> = ArrayList()
        var running = false

        fun lock(): Any = this
    }

    var currentType: String
    var currentProviders: MutableSet<String>
    var currentCosts: MutableSet<String>
    var currentCollections: MutableSet<String>
    var currentOrientations: MutableSet<String>
    var showOptionsAfterRefresh: Boolean
    var changedFilters: Boolean
    var automationFlow: Boolean
    var workspace: String
    var forcedType: String?
    var cachedMarketplaceConfig: FilterOptions?

    val supportsShutterstock: Boolean
    val hostActivity: ComponentActivity?

    /** Only a picker that no caller pins to one type may switch between photos, illustrations and vectors. */
    val supportsChangingSearchType: Boolean get() = forcedType == null

    /** Changed filters are applied by searching again. */
    val doInitialRefreshFromNetwork: Boolean get() = changedFilters

    /** The last part of the search type ("Image", "Illustration", "Vector"). */
    val searchCategory: String get() = currentType.substringAfterLast('/')

    /** The preferences of the options are kept per search category. */
    val idSuffix: String get() = searchCategory

    /** The key of the results of the current options. */
    val dataKey: String
        get() = listOf(currentProviders, currentCosts, currentCollections, currentOrientations)
            .joinToString("_", prefix = "${searchCategory}_") { it.sorted().joinToString(",") }

    val selectedProviders: MutableSet<String> get() = currentProviders
    val selectedCosts: Set<String> get() = currentCosts

    /** The providers that may be offered, with their entries. */
    val availableModels: Map<String, List<String>> get() = providerModels().filterKeys { it in allowedProviders() }

    /** The providers that the filters offer. */
    val filterOptions: List<String> get() = availableModels.keys.toList()

    private val searchConfig: JSONObject? get() = Dorderio.config?.optJSONObject("shutterstock")

    /** Every provider of the configuration with its entries. */
    fun providerModels(): Map<String, List<String>> {
        val providers = searchConfig?.optJSONObject("providers") ?: return emptyMap()
        return providers.keys().asSequence().associateWith { provider ->
            providers.optJSONArray(provider)?.let { ja -> (0 until ja.length()).map { ja.optString(it) } }.orEmpty()
        }
    }

    /** Shutterstock ("sstk") only where the picker supports it. */
    fun allowedProviders(): Set<String> = providerModels().keys.filterTo(HashSet()) { it != "sstk" || supportsShutterstock }

    fun modelOf(entry: String): String = entry.split(':')[0]
    fun collectionOf(entry: String): String = entry.split(':').getOrElse(1) { "" }
    fun typeOf(entry: String): String = entry.split(':').getOrElse(2) { "" }
    fun modelId(entry: String): String = modelOf(entry)
    fun collectionId(entry: String): String = collectionOf(entry)

    private fun JSONObject?.tier(name: String): Set<String> =
        this?.optJSONArray(name)?.let { ja -> (0 until ja.length()).mapTo(LinkedHashSet()) { ja.optString(it) } }.orEmpty()

    /** The models the search is narrowed to. */
    fun setSelectedModels(models: Set<String>) {
        userPrefs.edit().putStringSet("prefsKeyLastSearchModelsFor_$idSuffix", models).apply()
    }

    /** The collections the search is narrowed to; null for none. */
    fun setFilterCosts(costs: List<String>?) {
        currentCosts.clear()
        costs?.let { currentCosts += it }
    }

    /** The selection for [providerModels] by the tiers of [config]; null without a configuration. */
    fun buildSearchConfig(providerModels: Map<String, List<String>>, config: JSONObject?): SearchConfig? {
        val models = config?.optJSONObject("models") ?: return null
        val collections = config.optJSONObject("collections")
        val allowed = allowedProviders()
        val providers = providerModels.keys.filterTo(LinkedHashSet()) { it in allowed }
        val entries = providerModels.filterKeys { it in providers }.values.flatten()
        fun collectionsOf(tier: String): List<String> {
            val tierCollections = collections.tier(tier)
            return entries.map(::collectionOf).filter { it in tierCollections }.distinct()
        }
        return SearchConfig(
            providers,
            models.tier("standard"), models.tier("pro"), models.tier("legacy"), models.tier("discontinued"),
            collectionsOf("standard"), collectionsOf("pro"), collectionsOf("legacy"), collectionsOf("discontinued")
        )
    }

    /** Works out what the cost filters offer for the allowed providers and keeps it in [cachedMarketplaceConfig]. */
    fun loadFilterOptions(): FilterOptions {
        val models = searchConfig?.optJSONObject("models")
        val collections = searchConfig?.optJSONObject("collections")
        val legacyModels = models.tier("legacy")
        val legacyCollections = collections.tier("legacy")
        val entries = availableModels.entries
        return FilterOptions(
            freeCollections = entries.asSequence().flatMap(FreeModelEntryMapper(this, models.tier("free"), legacyModels, legacyCollections)).toSet(),
            paidCollections = entries.asSequence().flatMap(PaidModelEntryMapper(this, models.tier("paid"), legacyModels,
                collections.tier("free"), collections.tier("subscription"), legacyCollections)).toSet(),
            typeCollections = entries.flatMap { it.value }
                .filter(CollectionModelFilter(this, collections.tier("royalty_free"), legacyCollections, legacyModels, searchCategory))
                .mapTo(LinkedHashSet(), CollectionIdMapper(this)),
            rightsManagedProviders = entries.filter(HasRightsManagedCollection(collections.tier("rights_managed"), this, legacyModels)).map(RightsManagedProviderKey),
            royaltyFreeProviders = entries.filter(HasRoyaltyFreeCollection(collections.tier("royalty_free"), this, legacyModels)).map(RoyaltyFreeProviderKey),
            subscriptionProviders = entries.filter(HasSubscriptionCollection(collections.tier("subscription"), this, legacyModels)).map(SubscriptionProviderKey)
        ).also { cachedMarketplaceConfig = it }
    }

    /** Restores the options from the arguments and the last ones kept for this kind; [savedInstanceState] holds none of them. */
    fun handleSearchOptionsOnCreate(savedInstanceState: Bundle?, arguments: Bundle?) {
        currentType = arguments?.getString("argSearchType") ?: currentType.ifEmpty { "business/marketplace/search/Image" }
        automationFlow = arguments?.getBoolean("argAutomationFlow") ?: automationFlow
        currentProviders = userPrefs.getStringSet("prefsKeyLastSearchProvidersFor_$idSuffix", null)?.toHashSet() ?: HashSet()
        currentCosts = userPrefs.getStringSet("prefsKeyLastSearchCostsFor_$idSuffix", null)?.toHashSet() ?: HashSet()
    }

    fun restoreState(savedInstanceState: Bundle?, arguments: Bundle?) = handleSearchOptionsOnCreate(savedInstanceState, arguments)

    /**
     * Runs [callback] once the providers and licenses are known, true when they could be fetched. While one
     * fetch runs, further searches wait for it.
     */
    fun searchWithOptions(callback: (Boolean) -> Unit) {
        val providersCallback = WithSearchProvidersAndLicensesProvidersCallback(this, userPrefs.getStringSet("prefsKeyRoles", null).orEmpty())
        synchronized(PendingSearchState.lock()) {
            if (PendingSearchState.running) {
                PendingSearchState.pending += PendingSearch(providersCallback, callback)
                return
            }
            PendingSearchState.running = true
        }
        Dorderio.scope.launch { withSearchProvidersAndLicenses(providersCallback, callback) }
    }

    /** Drops the cost, collection and orientation filters and searches again. */
    fun clearFilters() {
        currentCosts.clear()
        currentCollections.clear()
        currentOrientations.clear()
        changedFilters = true
        refresh()
    }

    /** Shows the providers of the options again, to search [search] with. */
    fun showRootFilters(search: String) {
        showOptionsAfterRefresh = search.isNotEmpty()
        refresh()
    }

    /** Whether [item] stands for an option row rather than a picture; [needsPurchase] items never do. */
    fun handleSearchOptionsViewType(item: Media, needsPurchase: Boolean = false): Boolean =
        !needsPurchase && item.type == Media.typeEmpty

    fun refresh()

    /** "cmdShowSearchOptions" lets the user pick the providers of the picker that is in front. */
    fun onEventMainThread(event: Event) {
        if (event.type != "cmdShowSearchOptions" || (this as? Fragment)?.isResumed != true) return
        val activity = hostActivity ?: return
        val providers = filterOptions
        val checked = BooleanArray(providers.size) { providers[it] in currentProviders }
        AlertDialog.Builder(activity)
            .setMultiChoiceItems(providers.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                currentProviders = providers.filterIndexedTo(HashSet()) { i, _ -> checked[i] }
                userPrefs.edit().putStringSet("prefsKeyLastSearchProvidersFor_$idSuffix", currentProviders).apply()
                changedFilters = true
                refresh()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
