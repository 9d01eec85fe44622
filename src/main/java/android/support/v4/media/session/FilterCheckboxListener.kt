/*
 * Applies a toggle of one search filter checkbox, using the FilterCheckboxSetup parent for its
 * shared sets, sibling boxes and the SearchOptions fragment. A box with costs first edits the cost
 * filter and saves it. Unless the shared ignore flag is set, unchecking then drops providers, the
 * collection callback gets all five box states, and license notices may appear. The fragment
 * refreshes afterwards.
 */
package android.support.v4.media.session

import android.widget.CompoundButton

import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.put

    class FilterCheckboxListener(val parent: FilterCheckboxSetup, val costs: Array<out String>, val collections: Collection<String>) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
            if (costs.isNotEmpty()) {
                if (checked)
                    parent.fragment.currentCosts.addAll(costs)
                else {
                    // an empty cost filter means all costs, so expand it before removing some
                    if (parent.fragment.currentCosts.isEmpty())
                        // Example: the filter is empty and the box's costs are [a]; the filter
                        // becomes every known cost and legacy model except a.
                        parent.fragment.currentCosts.addAll(parent.allCosts + parent.allLegacyModels)
                    parent.fragment.currentCosts.removeAll(costs)
                }
                // The key includes the picker kind, so each kind keeps its own last cost selection.
                userPrefs().put("prefsKeyLastSearchCostsFor_${parent.fragment.idSuffix}", parent.fragment.currentCosts)
            }

            // The flag is a shared Ref read on every change, so setting it silences this branch
            // for all boxes at once.
            if (!parent.ignoreCollectionCheckedChange.element) {
                if (!checked) {
                    val providers = parent.selectedProviders
                    // The providers removed are this box's own plus those of still-checked
                    // siblings in its group. Free, subscription and paid form one group, and
                    // royalty-free and rights-managed form another. Any other button removes none.
                    val deselected =
                            when (button) {
                                parent.cbFree -> parent.freeProviders +
                                        (if (parent.cbSubscription.isChecked) parent.subscriptionProviders else emptySet()) +
                                        (if (parent.cbPaid.isChecked) parent.paidProviders else emptySet())
                                parent.cbSubscription -> parent.subscriptionProviders +
                                        (if (parent.cbFree.isChecked) parent.freeProviders else emptySet()) +
                                        (if (parent.cbPaid.isChecked) parent.paidProviders else emptySet())
                                parent.cbPaid -> parent.paidProviders +
                                        (if (parent.cbSubscription.isChecked) parent.subscriptionProviders else emptySet()) +
                                        (if (parent.cbFree.isChecked) parent.freeProviders else emptySet())
                                parent.cbRoyaltyFree -> parent.royaltyFreeProviders +
                                        (if (parent.cbRightsManaged.isChecked) parent.rightsManagedProviders else emptySet())
                                parent.cbRightsManaged -> parent.rightsManagedProviders +
                                        (if (parent.cbRoyaltyFree.isChecked) parent.royaltyFreeProviders else emptySet())
                                else -> emptySet()
                            }

                    // The change callback, given true, fires only if at least one provider was
                    // actually removed.
                    if (providers.removeAll(deselected))
                        parent.onSelectedProvidersChanged(true)
                }

                // The changed button reports checked, the others their current state.
                parent.updateCollectionsOnCheckedChange(
                        if (button == parent.cbFree) checked else parent.cbFree.isChecked,
                        if (button == parent.cbSubscription) checked else parent.cbSubscription.isChecked,
                        if (button == parent.cbPaid) checked else parent.cbPaid.isChecked,
                        if (button == parent.cbRoyaltyFree) checked else parent.cbRoyaltyFree.isChecked,
                        if (button == parent.cbRightsManaged) checked else parent.cbRightsManaged.isChecked)

                // PlaybackStateCompatApi21.d runs only when the rights-managed collections are
                // newly checked, google is selected and the user has not opted out.
                if (checked && collections == parent.rightsManaged && parent.fragment.currentProviders.contains("google") &&
                        !userPrefs().getBoolean("prefsKeyDoNotShowImageLicenseDisclaimer", false))
                    PlaybackStateCompatApi21.d(parent.fragment)

                // Likewise, e needs any newly checked box, sstk selected, a cost filter that is
                // empty (all costs) or holds a paid or upsell model, and no opt-out.
                if (checked && parent.fragment.currentProviders.contains("sstk") && (parent.fragment.currentCosts.isEmpty() || (parent.allPaidModels + parent.allUpsellModels).intersect(parent.fragment.currentCosts).isNotEmpty()) &&
                        !userPrefs().getBoolean("prefsKeyDoNotShowPaidImageLicenseDisclaimer", false))
                    PlaybackStateCompatApi21.e(parent.fragment)
            }

            // A box without costs toggled while the ignore flag is set changes nothing, so the
            // refresh is skipped.
            if (costs.isNotEmpty() || !parent.ignoreCollectionCheckedChange.element)
                parent.fragment.refresh()
        }
    }
