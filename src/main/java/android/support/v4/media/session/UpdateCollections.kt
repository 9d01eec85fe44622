/*
 * Turns five check-box states into the set of collections the search may use, and passes that set
 * with allLegacyCollections to searchFragment.P. Cost boxes pick from free, subscription and paid
 * plus upsell. Licence boxes pick royaltyFree or rightsManaged. When both give a set, the two are
 * intersected. The five boxes are public so UpdateProviders can rerun this with their current
 * states.
 */
package android.support.v4.media.session

import android.widget.CompoundButton
import com.dorderio.app.fragments.create.SearchOptions
import kotlin.jvm.internal.Lambda

class UpdateCollections(
    private val free: Set<String>,
    private val subscription: Set<String>,
    private val paid: Set<String>,
    private val upsell: Set<String>,
    private val royaltyFree: Set<String>,
    private val rightsManaged: Set<String>,
    private val allLegacyCollections: Set<String>,
    val cbFree: CompoundButton,
    val cbSubscription: CompoundButton,
    val cbPaid: CompoundButton,
    val cbRoyaltyFree: CompoundButton,
    val cbRightsManaged: CompoundButton,
    private val searchFragment: SearchOptions
) : Lambda<Unit>(5), ((Boolean), (Boolean), (Boolean), (Boolean), (Boolean)) -> Unit {
    override fun invoke(
        retrieveFree: Boolean,
        retrieveSubscription: Boolean,
        retrievePaid: Boolean,
        retrieveRoyaltyFree: Boolean,
        retrieveRightsManaged: Boolean
    ) {
        // With no cost box checked, the result is null, which means no cost limit rather than an
        // empty set.
        val byCost = if (!retrieveFree && !retrieveSubscription && !retrievePaid)
            null
        else
            (if (retrieveFree) free else emptyList()) +
                    (if (retrieveSubscription) subscription else emptyList()) +
                    (if (retrievePaid) paid + upsell else emptyList())

        // With both licence boxes checked, or neither, there is no licence limit.
        val byLicenseType = if (retrieveRoyaltyFree && retrieveRightsManaged)
            null
        else if (retrieveRoyaltyFree)
            royaltyFree
        else if (retrieveRightsManaged)
            rightsManaged
        else
            null

        // For example, free alone with royalty-free alone gives free intersect royaltyFree. With
        // every box off, result is null.
        val result = if (byCost != null && byLicenseType != null)
            byCost intersect byLicenseType
        else
            byCost ?: byLicenseType

        searchFragment.P(result, allLegacyCollections)
    }
}
