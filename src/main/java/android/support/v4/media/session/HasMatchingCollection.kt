package android.support.v4.media.session

import com.dorderio.app.fragments.create.SearchOptions
import kotlin.jvm.internal.Lambda

internal class HasMatchingCollection(
    private val paid: Set<String>,
    private val upsell: Set<String>,
    private val allLegacyModels: Set<String>,
    private val searchFragment: SearchOptions
) : Lambda<Boolean>(1), ((Map.Entry<String, List<String>>)) -> Boolean {
    /**
     * True when any item in the entry's list has a collection in paid or upsell and a model
     * outside allLegacyModels. An empty list gives false.
     */
    override fun invoke(owner: Map.Entry<String, List<String>>) = owner.value.any { resultItem ->
        (searchFragment.collectionOf(resultItem) in paid || searchFragment.collectionOf(resultItem) in upsell) &&
                searchFragment.modelOf(resultItem) !in allLegacyModels
    }
}
