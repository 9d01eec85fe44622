package android.support.v4.media.session

import f.a.a.a.h0.SearchFragment
import kotlin.jvm.internal.Lambda

internal class HasMatchingCollection(
    private val paid: Set<String>,
    private val upsell: Set<String>,
    private val allLegacyModels: Set<String>,
    private val searchFragment: SearchFragment
) : Lambda<Boolean>(1), ((Map.Entry<String, List<String>>)) -> Boolean {
    /**
     * True when any item in the entry's list has a Q() value in paid or upsell and a B0() value
     * outside allLegacyModels. An empty list gives false.
     */
    override fun invoke(owner: Map.Entry<String, List<String>>) = owner.value.any { resultItem ->
        (searchFragment.Q(resultItem) in paid || searchFragment.Q(resultItem) in upsell) &&
                searchFragment.B0(resultItem) !in allLegacyModels
    }
}
