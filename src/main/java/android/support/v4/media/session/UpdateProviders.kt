/*
 * Applies a new provider selection to searchFragment and saves it under per-fragment preference
 * keys. When twoMoreToAdd is true, it only makes the provider check boxes in llProviders match the
 * selection, with ignoreProvidersCheckedChange held true the whole time. Otherwise it reruns the
 * collection filter through the shared UpdateCollections, using the current box states.
 */
package android.support.v4.media.session

import android.view.ViewGroup
import android.widget.CompoundButton
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.put
import com.dorderio.app.fragments.create.SearchOptions
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class UpdateProviders(
    private val selectedProviders: Set<String>,
    private val ignoreProvidersCheckedChange: Ref.BooleanRef,
    private val supportedProviders: Map<String, *>,
    private val llProviders: ViewGroup,
    private val updateCollectionsOnCheckedChange: UpdateCollections,
    private val searchFragment: SearchOptions
) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(twoMoreToAdd: Boolean) {
        // Apply the filter
        searchFragment.currentProviders.clear()
        // The selection is copied in, so later changes to currentProviders do not alter
        // selectedProviders.
        searchFragment.currentProviders.addAll(selectedProviders)

        // This marks an empty selection as chosen. RefreshSearch treats this key as a filter being
        // set even while the providers are empty.
        if (selectedProviders.isEmpty())
            userPrefs().put("userPrefsKeyKeepEmptyProvidersFor_${searchFragment.idSuffix}", true)

        // This is saved even when empty, and the keep-empty flag above is only ever set to true
        // here, never cleared.
        userPrefs().put("prefsKeyLastSearchProvidersFor_${searchFragment.idSuffix}", selectedProviders)

        if (twoMoreToAdd) {
            // The Ref is shared with the caller, so the flag it sees is true only while this loop
            // writes isChecked, and false again after it.
            ignoreProvidersCheckedChange.element = true

            for ((key, _) in supportedProviders)
                // Each supported provider needs a box in llProviders tagged with its key. Boxes
                // for keys outside selectedProviders are unchecked.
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
