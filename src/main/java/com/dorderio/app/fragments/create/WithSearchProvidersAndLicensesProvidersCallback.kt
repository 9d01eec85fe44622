/*
 * Providers callback that checks whether the stored search selection is still valid and, if it is
 * not, rebuilds providers, models and the cost filter, then saves them in prefs keyed by
 * options.idSuffix. Validity compares the saved roles and the saved config snapshot with the
 * current roles and the "shutterstock" config object. A config from buildSearchConfig drives the
 * rebuild. Without one, the rebuild falls back to allowed providers and default model tiers.
 * Errors other than cancellation are logged and shown in a contact error dialog.
 */
package com.dorderio.app.fragments.create

import android.util.Log
import com.dorderio.app.Dorderio
import com.dorderio.app.utilities.isPartOfCompany
import com.dorderio.app.utilities.prefs
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.putString
import com.dorderio.core.base.putStringSet
import com.dorderio.core.util.dispatchThrowable
import org.json.JSONObject
import java.util.concurrent.CancellationException

class WithSearchProvidersAndLicensesProvidersCallback(
    private val options: SearchOptions,
    private val userRoles: Set<String>
) : () -> Unit {

    override fun invoke() {
        val providerModels = options.providerModels()
        // A missing stored set is null, which never equals userRoles, so the first run always
        // counts as a role change.
        val userRolesDiff = prefs.getStringSet("prefsKeyLastSearchRolesFor_${options.idSuffix}", null) != userRoles
        // A missing snapshot parses as an empty object, which makes each saved section below null.
        val lastConfig = JSONObject(prefs.getString("prefsKeyLastSearchConfigFor_${options.idSuffix}", "{}")!!)
        val providers = Dorderio.config?.optJSONObject("shutterstock")
        val configProviders = lastConfig.optJSONObject("providers")?.toString()
        val configCollections = lastConfig.optJSONObject("collections")?.toString()
        val configModels = lastConfig.optJSONObject("models")?.toString()
        // Sections are compared as JSON strings. If a section is absent on both sides, null equals
        // null and it counts as unchanged.
        val providersDiff = configProviders != providers?.optJSONObject("providers")?.toString()
        val collectionsDiff = configCollections != providers?.optJSONObject("collections")?.toString()
        val modelsDiff  = configModels != providers?.optJSONObject("models")?.toString()

        // Rebuild the selection unless it is still valid for the same roles and remote configuration
        if ((
                options.selectedProviders.isEmpty() &&
                        !prefs.getBoolean("userPrefsKeyKeepEmptyProvidersFor_${options.idSuffix}")
        ) || (
                !options.selectedProviders.all { providerModels.containsKey(it) }
        ) || (
                userRolesDiff ||
                providersDiff ||
                collectionsDiff ||
                modelsDiff
        )) {
            try {
                // Cleared first so the rebuilt selection replaces the old one instead of merging
                // with it.
                options.selectedProviders.clear()

                val newConfig = options.buildSearchConfig(providerModels, providers)
                val newCosts: List<String>?

                if (newConfig != null) {
                    val selectedProviders = newConfig.providers
                    val standardModels = newConfig.standardModels
                    val proModels = newConfig.proModels
                    val legacyModels = newConfig.legacyModels
                    val discontinuedModels = newConfig.discontinuedModels
                    val standardCollections = newConfig.standardCollections
                    val proCollections = newConfig.proCollections
                    val legacyCollections = newConfig.legacyCollections
                    val discontinuedCollections = newConfig.discontinuedCollections

                    options.selectedProviders += selectedProviders
                    // Only standard and legacy models are selected; pro and discontinued models
                    // start unselected.
                    options.setSelectedModels((standardModels + legacyModels).toMutableSet())

                    if (options.selectedCosts.isNotEmpty()) {
                        // Each tier adds its collections only when one of its models is in
                        // selectedCosts. Example: if selectedCosts overlaps only proModels,
                        // newCosts equals proCollections.
                        newCosts = (if (standardModels.intersect(options.selectedCosts).isNotEmpty())
                            standardCollections else emptyList()) +
                            (if (proModels.intersect(options.selectedCosts).isNotEmpty())
                                proCollections else emptyList()) +
                            (if (legacyModels.intersect(options.selectedCosts).isNotEmpty())
                                legacyCollections else emptyList()) +
                            (if (discontinuedModels.intersect(options.selectedCosts).isNotEmpty())
                                discontinuedCollections else emptyList())
                    } else {
                        newCosts = null
                    }
                } else {
                    val allowedProviders = options.allowedProviders()
                    options.availableModels.keys.forEach {
                        if (allowedProviders.contains(it)) options.selectedProviders += it
                    }
                    // If no available key is allowed, the first providerModels key is used. With
                    // an empty providerModels, first() throws into the catch below.
                    if (options.selectedProviders.isEmpty()) options.selectedProviders += providerModels.keys.first()

                    // Company members default to the free tier only.
                    options.setSelectedModels(if (isPartOfCompany) setOf("free") else setOf("free", "pro"))

                    newCosts = null
                }

                // newCosts is null when no costs were selected or when no build config exists.
                options.setFilterCosts(newCosts)

                prefs.putStringSet(
                    "prefsKeyLastSearchProvidersFor_${options.idSuffix}",
                    options.selectedProviders
                )
                prefs.putStringSet(
                    "prefsKeyLastSearchCostsFor_${options.idSuffix}",
                    options.selectedCosts
                )
                // Roles are rewritten only when they changed.
                if (userRolesDiff) prefs.putStringSet(
                    "prefsKeyLastSearchRolesFor_${options.idSuffix}",
                    userRoles
                )
                // Without a remote config object the old snapshot is kept, so the next comparison
                // still runs against it.
                if (providers != null) prefs.putString(
                    "prefsKeyLastSearchConfigFor_${options.idSuffix}",
                    providers.toString()
                )
            } catch (e: Throwable) {
                // Cancellation is rethrown rather than reported as an error.
                if (e is CancellationException) throw e

                dispatchThrowable(Log.ERROR, e)

                // With no hostActivity, the logged entry is the only trace of the error.
                options.hostActivity?.showContactErrorDialog(error = e)
            }
        }
    }
}
