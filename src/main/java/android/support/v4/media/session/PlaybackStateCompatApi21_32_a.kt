package android.support.v4.media.session

import android.widget.CompoundButton

import com.dorderio.app.utilities.l0

    /**
     * Listener for one filter checkbox; when costs is empty the box only filters collections and
     * the cost filter is left untouched.
     */
    class PlaybackStateCompatApi21_32_a(val parent: PlaybackStateCompatApi21_32, val costs: Array<out String>, val collections: Collection<String>) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
            if (costs.isNotEmpty()) {
                if (z)
                    parent.fragment.F0() += costs
                else {
                    // an empty cost filter means all costs, so expand it before removing some
                    if (parent.fragment.F0().isEmpty())
                        parent.fragment.F0() += parent.allCosts + parent.allLegacyModels
                    parent.fragment.F0() -= costs
                }
                // The key includes y0(), so each y0() value keeps its own last cost selection.
                PlaybackStateCompatApi21.v3(l0(), "prefsKeyLastSearchCostsFor_${parent.fragment.y0()}", parent.fragment.F0())
            }

            // While this flag is set, only the cost handling above runs.
            if (!parent.ignoreCollectionCheckedChange.element) {
                if (!z) {
                    val providers = parent.selectedProviders
                    // Unchecking removes the providers of this box and of every still-checked box
                    // in its group; unchecking Free with Paid checked drops both free and paid
                    // providers.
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

                    // The change callback fires only if a provider was actually removed.
                    if (providers.removeAll(deselected))
                        parent.onSelectedProvidersChanged(true)
                }

                // The changed button reports z, the others their current checked state.
                parent.updateCollectionsOnCheckedChange.a(
                        if (button == parent.cbFree) z else parent.cbFree.isChecked,
                        if (button == parent.cbSubscription) z else parent.cbSubscription.isChecked,
                        if (button == parent.cbPaid) z else parent.cbPaid.isChecked,
                        if (button == parent.cbRoyaltyFree) z else parent.cbRoyaltyFree.isChecked,
                        if (button == parent.cbRightsManaged) z else parent.cbRightsManaged.isChecked)

                // Disclaimers appear only on checking, and only until their do-not-show preference
                // is set.
                if (z && collections == parent.rightsManaged && parent.fragment.A1().contains("google") &&
                        !PlaybackStateCompatApi21.B0(l0(), "prefsKeyDoNotShowImageLicenseDisclaimer"))
                    PlaybackStateCompatApi21.d(parent.fragment)

                if (z && parent.fragment.A1().contains("sstk") && (parent.fragment.F0().isEmpty() || (parent.allPaidModels + parent.allUpsellModels).intersect(parent.fragment.F0()).isNotEmpty()) &&
                        !PlaybackStateCompatApi21.B0(l0(), "prefsKeyDoNotShowPaidImageLicenseDisclaimer"))
                    PlaybackStateCompatApi21.e(parent.fragment)
            }

            // Results are refreshed unless nothing was handled: a collection-only box while the
            // flag is set.
            if (costs.isNotEmpty() || !parent.ignoreCollectionCheckedChange.element)
                PlaybackStateCompatApi21.E3(parent.fragment, false, 1, null)
        }
    }
