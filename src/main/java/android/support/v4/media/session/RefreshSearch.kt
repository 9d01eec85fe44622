/*
 * Rebuilds the fragment's provider, collection and model selection unless the saved state still
 * matches. It returns early only when a provider filter exists or empty providers were kept, every
 * selected provider is still in modelsByProvider, the saved roles equal userRoles, and the saved
 * collections and models match the current shutterstock config. Otherwise it reselects providers,
 * derives default collections and models, and saves them under per-fragment keys. Any failure goes
 * to d3 and then to q.
 */
package android.support.v4.media.session

import com.dorderio.app.Dorderio
import com.dorderio.app.utilities.l0
import com.dorderio.app.utilities.q
import com.dorderio.app.utilities.w0
import com.dorderio.core.util.d3
import f.a.a.a.h0.SearchFragment
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

internal class RefreshSearch(
    private val searchFragment: SearchFragment,
    private val userRoles: Set<String>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val modelsByProvider = searchFragment.k0()

        val rolesDidChange =  l0().G1("prefsKeyLastSearchRolesFor_${searchFragment.y0()}") != userRoles

        val rawLastConfig = JSONObject(l0().getString("prefsKeyLastSearchConfigFor_${searchFragment.y0()}", "{}")!!)
        val newConfig = Dorderio.b()
        val config = newConfig?.optJSONObject("shutterstock")
        val lastConfig = rawLastConfig

        if (searchFragment.A1().isNotEmpty() || l0().B0("userPrefsKeyKeepEmptyProvidersFor_${searchFragment.y0()}")) { // A filter is set
            if ((!searchFragment.A1().any { it !in modelsByProvider }) && // No active keys are missing in models
                        !rolesDidChange // User roles are unchanged
            ) {
                // When both sides lack a section, null equals null, which counts as unchanged.
                if (lastConfig?.optJSONObject("collections")?.toString() == config?.optJSONObject("collections")?.toString() &&
                            lastConfig?.optJSONObject("models")?.toString() == config?.optJSONObject("models")?.toString())
                    return
            }
        }

        val exception = runCatching {
            val supportedProviders = setOf("sstk", "photodexia")

            searchFragment.A1().clear()

            // Only sstk and photodexia keys are kept, in the iteration order of modelsByProvider's
            // keys.
            modelsByProvider.keys.filterTo(searchFragment.A1()) { it in supportedProviders }

            if (searchFragment.A1().isEmpty())
                // first() throws when modelsByProvider is empty, and runCatching turns that into
                // the reported failure.
                searchFragment.A1() += modelsByProvider.keys.first()

            l0().v3("prefsKeyLastSearchProvidersFor_${searchFragment.y0()}", searchFragment.A1())

            val lastLoadedCollections = searchFragment.l0(modelsByProvider, config)

            // Without loaded collections, the default is free alone when w0() is true, otherwise
            // free and pro.
            val defaultCollections = lastLoadedCollections?.let { it.free + it.paid }?.toList() ?: if (w0()) listOf("free") else listOf("free", "pro")

            searchFragment.y(defaultCollections)

            l0().v3("prefsKeyLastSearchCostsFor_${searchFragment.y0()}", searchFragment.F0())

            // A cost group adds its items only if it shares a value with F0(). For example, if
            // F0() holds just a free value, only co.freeItems is used. An empty F0() or null
            // collections gives null.
            val defaultModels = lastLoadedCollections
                ?.takeIf { searchFragment.F0().isNotEmpty() }
                ?.let { co ->
                    (if ((co.free intersect searchFragment.F0()).isNotEmpty()) co.freeItems else emptyList()) +
                    (if ((co.subscription intersect searchFragment.F0()).isNotEmpty()) co.subscriptionItems else emptyList()) +
                    (if ((co.paid intersect searchFragment.F0()).isNotEmpty()) co.paidItems else emptyList()) +
                    (if ((co.upsell intersect searchFragment.F0()).isNotEmpty()) co.upsellItems else emptyList())
                }

            searchFragment.K4(defaultModels)

            if (rolesDidChange)
                l0().v3("prefsKeyLastSearchRolesFor_${searchFragment.y0()}", userRoles)

            // A null config is not written, so the previously saved config stays in place.
            if (config != null)
                l0().u3("prefsKeyLastSearchConfigFor_${searchFragment.y0()}", config.toString())
        }.onFailure { d3(6, it) }.exceptionOrNull()

        exception?.let { e ->
            searchFragment.a()?.q(
                errorMessage = e
            )
        }
    }
}
