package android.support.v4.media.session

import android.view.ViewGroup
import android.widget.CompoundButton
import com.dorderio.app.utilities.l0
import f.a.a.a.h0.SearchFragment
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class UpdateProviders(
    private val selectedProviders: Set<String>,
    private val ignoreProvidersCheckedChange: Ref.BooleanRef,
    private val supportedProviders: Map<String, *>,
    private val llProviders: ViewGroup,
    private val updateCollectionsOnCheckedChange: UpdateCollections,
    private val searchFragment: SearchFragment
) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(twoMoreToAdd: Boolean) {
        // Apply the filter
        searchFragment.A1().clear()
        searchFragment.A1() += selectedProviders

        // This marks an empty selection as chosen. RefreshSearch treats this key as a filter being
        // set even while A1() is empty.
        if (selectedProviders.isEmpty())
            l0().w3("userPrefsKeyKeepEmptyProvidersFor_${searchFragment.y0()}", true)

        l0().v3("prefsKeyLastSearchProvidersFor_${searchFragment.y0()}", selectedProviders)

        // True re-syncs the provider boxes from selectedProviders. False instead recomputes
        // collections from the current cost and license boxes.
        if (twoMoreToAdd) {
            // The flag is true only while the loop below sets boxes, and it is reset right after.
            ignoreProvidersCheckedChange.element = true

            for ((key, _) in supportedProviders)
                // Every key in supportedProviders must have a view tagged with it in llProviders.
                llProviders.findViewWithTag<CompoundButton>(key).isChecked = key in selectedProviders

            ignoreProvidersCheckedChange.element = false
        } else
            updateCollectionsOnCheckedChange(
                updateCollectionsOnCheckedChange.cbFree.isChecked,
                updateCollectionsOnCheckedChange.cbSubscription.isChecked,
                updateCollectionsOnCheckedChange.cbPaid.isChecked,
                updateCollectionsOnCheckedChange.cbRoyaltyFree.isChecked,
                updateCollectionsOnCheckedChange.cbRightsManaged.isChecked
            )
    }
}
