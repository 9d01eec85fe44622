/*
 * Accepts a preference key only when it begins with one of five fixed prefixes for kept-empty
 * providers or last search settings.
 */
package android.support.v4.media.session

internal object PrefsKeySearchFilter: (String) -> Boolean {
    override fun invoke(k: String) =
        k.startsWith("userPrefsKeyKeepEmptyProvidersFor_") ||
                k.startsWith("prefsKeyLastSearchProvidersFor_") ||
                k.startsWith("prefsKeyLastSearchCollectionsFor_") ||
                k.startsWith("prefsKeyLastSearchCostsFor_") ||
                k.startsWith("prefsKeyLastSearchOrientationsFor_")
}
