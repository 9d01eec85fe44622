/*
 * Builds the image discovery screen as three search pages: photos, illustrations and elements. The
 * photos and illustrations pages share the online photo picker screen, so the search hint and
 * search type are told apart by position. Each page fragment gets two arguments: a media picking
 * flow and a search type path. While the view is active, the screen shows the add image action on
 * resume and hides it on pause, and a FAB press opens the photo picker.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.fragments.editor.SearchPagerFragment
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.isDorderio
import com.dorderio.app.utilities.isBackgroundRemoverTool
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.test.discoverImages
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R

class DiscoverImages : SearchPagerFragment() {
    override val screen = Screen.IMAGES

    override val showBrandingInsteadOfTitle: Boolean get() = true

    override fun addPages() {
        addPage(Screen.ONLINE_PHOTO_PICKER, R.string.photos, key = discoverImages.button.photos.key)
        addPage(Screen.ONLINE_PHOTO_PICKER, R.string.illustrations, key = discoverImages.button.illustrations.key)
        addPage(Screen.ONLINE_ELEMENT_PICKER, R.string.elements, key = discoverImages.button.vectors.key)
    }

    /**
     * Two pages use ONLINE_PHOTO_PICKER. A page of that screen at a position other than
     * pageIndexOf's result gets the illustrations hint; the other gets the photos hint.
     */
    override fun searchHintFor(position: Int, screen: ScreenLauncher): Int = when {
        screen == Screen.ONLINE_PHOTO_PICKER && position != pageIndexOf(Screen.ONLINE_PHOTO_PICKER) -> R.string.search_illustrations
        screen == Screen.ONLINE_PHOTO_PICKER -> R.string.search_photos
        else -> super.searchHintFor(position, screen)
    }

    override fun configurePageFragment(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        super.configurePageFragment(position, page, pageFragment)

        // The background remover tool takes precedence over the page type, so in that tool the
        // elements page also gets REMOVE_BACKGROUND.
        pageFragment.requireArguments().putString("argMediaPickingFlow", (when {
            isBackgroundRemoverTool -> MediaPickingFlow.REMOVE_BACKGROUND
            page == Screen.ONLINE_ELEMENT_PICKER -> MediaPickingFlow.LIBRARY_ICON
            else -> MediaPickingFlow.LIBRARY_IMAGE
        }).name)

        // Checking the elements screen first means only the photo picker pages reach the position
        // test. The first such page gets the Image path, and the other gets the Illustration path.
        pageFragment.requireArguments().putString("argSearchType", when {
            page == Screen.ONLINE_ELEMENT_PICKER -> "business/marketplace/search/Vector"
            position != pageIndexOf(Screen.ONLINE_PHOTO_PICKER) -> "business/marketplace/search/Illustration"
            else -> "business/marketplace/search/Image"
        })
    }

    override fun onEventMainThread(event: Event) {
        // Only a FAB press with id 0 while the view is active opens the picker, in the ADD_IMAGE
        // flow; every other event goes to the superclass.
        if (event.name == "cmdFabPressed" && event.id == 0 && hasActiveView)
            activity?.newIntent<PhotoPickerActivity>(Pair("argMediaPickingFlow", MediaPickingFlow.ADD_IMAGE.name))?.let { startActivity(it) }
        else
            super.onEventMainThread(event)
    }

    override fun onPause() {
        Event("cmdToggleAddImageActionVisibility", flag = false).post()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The title is set only when this screen sits above at least one back stack entry.
        if (hasActiveView && parentFragmentManager.backStackEntryCount > 0)
            activity?.setTitle(R.string.images)

        if (hasActiveView) {
            Event("cmdToggleAddImageActionVisibility", discoverImages.button.addImage.key, flag = true).post()
            // The FAB appears only in the Dorderio app outside micro apps.
            if (isDorderio && !isMicroApp)
                Event("cmdShowFab", discoverImages.button.addImage.key).post()
        }
    }
}
