/*
 * Sets up the editor's pull-out panel for a given screen fragment. It first writes flags into the
 * fragment's arguments and may reopen the pull-out. It then shows the screen and resizes the
 * pull-out with animation. Last, it sets the back button, the title text and visibility, and the
 * close button. Fullscreen mode clears the toolbar title, always shows back, and picks a title
 * string by screen type.
 */
package com.dorderio.app.activity.main

import androidx.core.view.isVisible
import com.dorderio.app.Screen
import com.dorderio.app.utilities.isCreditsEnabled
import com.dorderio.app.utilities.isProPlusOrCompanyFlow
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.setText
import com.dorderio.wattpadcovers.R

class PulloutPickerStateApplier(
    private val fullscreen: Boolean,
    private val screen: ScreenFragment,
    private val desiredHeight: Int?
) : (EditorActivity) -> Unit {

    private fun applyPulloutPickerState(editor: EditorActivity) {

        if (fullscreen)
            editor.toolbarTitle = null

        // The lock flag is true only for a pull-out that is not fullscreen and has no set height:
        // fullscreen=false with desiredHeight=null gives true, and desiredHeight=300 gives false.
        screen.argumentsInstance.putBoolean("cmdToggleNestedScrollingLock", !fullscreen && desiredHeight == null)

        if (screen.screen in listOf(
                Screen.PULL_OUT_ELEMENT_PICKER,
                Screen.PULL_OUT_PHOTO_PICKER,
                Screen.PULL_OUT_TEXT_PICKER
            )
        ) {
            // Pass the editor's element options on to the picker
            screen.argumentsInstance.putBoolean("argAddOwnElements", editor.isAddOwnElements)
            screen.argumentsInstance.putBoolean("argDelegateShapeRequests", editor.isDelegateShapeRequests)
        }

        // This re-opens the pull-out only if it is already open and the nested-scroll lock is on;
        // the animations screen is excluded.
        if (editor.pulloutState.isOpen && editor.nestedScrollLock.isEnabled && screen.screen != Screen.PULL_OUT_ANIMATIONS)
            editor.setPulloutOpen(true, doNotPauseVideos = false)
        editor.showPullout(screen)
        editor.updatePulloutLayout(animated = true, desiredHeight, updateCanvas = false, animationScaleForFullscreen = fullscreen)

        // Back shows in fullscreen, or whenever a pull-out back title is set.
        editor.backVisible = fullscreen || editor.pulloutBackTitle != null

        // A title comes only from fullscreen mode or the animations screen. The payment screen's
        // string depends on the pro-plus/company flow or the credits flag.
        val title = when {
            fullscreen -> when (screen.screen) {
                Screen.PULL_OUT_ELEMENT_PICKER -> R.string.add_elements
                Screen.PULL_OUT_PHOTO_PICKER -> R.string.add_images
                Screen.PULL_OUT_TEXT_PICKER -> R.string.add_text
                Screen.PULL_OUT_VIDEO_PICKER -> R.string.add_videos
                Screen.PULL_OUT_PAGE_ORDER -> R.string.manage_pages
                Screen.PULL_OUT_PART_ORDER -> R.string.manage_segments
                Screen.PULL_OUT_AUDIO_MANAGER -> R.string.manage_audio
                Screen.PULL_OUT_MEDIA_LICENSE_PAYMENT -> if (isProPlusOrCompanyFlow || isCreditsEnabled) {
                    R.string.confirm_and_pay
                } else {
                    R.string.shutterstock_premium_image
                }
                else -> null
            }

            screen.screen == Screen.PULL_OUT_ANIMATIONS -> editor.animationsTitle

            else -> null
        }

        if (title != null)
            editor.pulloutTitleView.setText(title)

        // When no title is chosen, the earlier text stays but the view is hidden.
        editor.pulloutTitleView.isVisible = title != null

        editor.closeVisible = screen.screen == Screen.PULL_OUT_MEDIA_LICENSE_PAYMENT || screen.screen == Screen.PULL_OUT_ANIMATIONS || screen.screen == Screen.PULL_OUT_AI_TEXT
    }

    override fun invoke(editor: EditorActivity) {
        applyPulloutPickerState(editor)
    }
}
