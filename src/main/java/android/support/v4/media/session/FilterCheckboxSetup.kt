/*
 * Holds the state shared by the search-options filter checkboxes and, as a three-argument
 * callback, wires one box per call. Each call sets the box's initial checked state from the
 * fragment's filters, adds its costs to allCosts and attaches a FilterCheckboxListener that reads
 * and mutates this same object. allCosts only knows the costs of boxes wired so far, and the
 * listener uses it to expand an empty cost filter.
 */
package android.support.v4.media.session

import android.widget.CompoundButton

import com.dorderio.app.utilities.s0

import com.dorderio.app.fragments.create.SearchOptions

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

    class FilterCheckboxSetup(
            val allCosts: MutableSet<String>,
            val allLegacyModels: Set<String>,
            val ignoreCollectionCheckedChange: Ref.BooleanRef,
            val selectedProviders: MutableSet<String>,
            val cbFree: CompoundButton,
            val freeProviders: Set<String>,
            val cbSubscription: CompoundButton,
            val subscriptionProviders: Set<String>,
            val cbPaid: CompoundButton,
            val paidProviders: Set<String>,
            val cbRoyaltyFree: CompoundButton,
            val royaltyFreeProviders: Set<String>,
            val cbRightsManaged: CompoundButton,
            val rightsManagedProviders: Set<String>,
            val onSelectedProvidersChanged: UpdateProviders,
            val updateCollectionsOnCheckedChange: UpdateCollections,
            val rightsManaged: Set<String>,
            val allPaidModels: Set<String>,
            val allUpsellModels: Set<String>,
            val fragment: SearchOptions) : Lambda<Unit>(3), (CompoundButton, Collection<String>, Array<out String>) -> Unit {

        /**
         * The checked state is assigned before this object's listener is attached, so that initial
         * assignment does not run FilterCheckboxListener.
         */
        fun CompoundButton.setupCollections(collections: Collection<String>, vararg cost: String) {
            // Starts checked when s0() is true; otherwise a collection-only box is checked if the
            // collection filter holds any of its collections, and a cost box if the cost filter is empty or holds
            // one of its costs.
            isChecked = s0() ||
                    (if (cost.isEmpty())
                        collections.any { fragment.currentCollections.contains(it) }
                    else
                        fragment.currentCosts.isEmpty() || cost.any { fragment.currentCosts.contains(it) })

            // Costs from every wired box accumulate here; a box with no costs adds nothing.
            allCosts.addAll(cost)

            setOnCheckedChangeListener(FilterCheckboxListener(this@FilterCheckboxSetup, cost, collections))
        }

        /**
         * Spreads the cost array back into varargs so the extension receives the same costs.
         */
        override fun invoke(button: CompoundButton, collections: Collection<String>, costs: Array<out String>) = button.setupCollections(collections, *costs)
    }
