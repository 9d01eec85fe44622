/*
 * Sets the global Dorderio.config to a "shutterstock" section of providers, models and
 * collections, builds an OnlinePhotoPicker for an image search, then runs the provider callback
 * with an empty set. It checks which providers stay selected and which collections end up in the
 * filter options. tearDown clears the config so later tests don't inherit it.
 */
package com.dorderio.app.fragments.create

import androidx.core.os.bundleOf
import com.dorderio.app.Dorderio
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The online photo picker rebuilds its search options from the "shutterstock" configuration. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnlinePhotoPickerSearchOptionsTest {

    @After
    fun tearDown() {
        Dorderio.config = null
    }

    @Test
    fun optionsLeaveOutShutterstockWhereItIsOffAndLegacyCollectionsFromTheFreeFilter() {
        Dorderio.config = JSONObject(
            """{"shutterstock": {
                "providers": {"sstk": ["pro:sstk_rm:Image"], "pixabay": ["free:px_free:Image", "legacy:px_old:Image"]},
                "models": {"standard": ["free"], "pro": ["pro"], "legacy": ["legacy"], "free": ["free"]},
                "collections": {"standard": ["px_free"], "legacy": ["px_old"], "rights_managed": ["sstk_rm"]}}}"""
        )
        val picker = OnlinePhotoPicker().apply { arguments = bundleOf("argSearchType" to "business/marketplace/search/Image") }
        // Called directly with no saved state and the picker's own arguments; the fragment is
        // never attached.
        picker.handleSearchOptionsOnCreate(null, picker.arguments)

        // The empty set is what leaves "sstk" out of the selected providers, so only "pixabay"
        // remains.
        WithSearchProvidersAndLicensesProvidersCallback(picker, emptySet())()

        // No company has Shutterstock switched on here.
        assertEquals(setOf("pixabay"), picker.selectedProviders)
        val options = picker.loadFilterOptions()
        // Pixabay also lists "legacy:px_old", yet only px_free may appear among the free
        // collections.
        assertEquals(setOf("px_free"), options.freeCollections)
        assertTrue(options.rightsManagedProviders.isEmpty())
    }
}
