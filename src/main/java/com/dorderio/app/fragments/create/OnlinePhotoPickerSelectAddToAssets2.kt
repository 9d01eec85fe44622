/*
 * Handles the activity's result after media is added to assets: it either passes one returned
 * library item to a callback or falls back to selecting the media in the picker. When assets came
 * back and the picker fragment is ready, automation proceeds at once while other flows show the
 * auto-mark notice first. Proceeding finishes any activity that is not a DrawerActivity and passes
 * on the first asset whose brand-kit type matches the expected type, or else the first asset.
 */
package com.dorderio.app.fragments.create

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.Media
import com.dorderio.app.utilities.showAutoMarkNotice
import com.dorderio.core.activity.DrawerActivity
import java.lang.ref.WeakReference

internal class OnlinePhotoPickerSelectAddToAssets2(
    private val picker: OnlinePhotoPicker,
    private val fragmentRef: WeakReference<OnlinePhotoPicker>,
    private val notIncludedInSubscription: Boolean,
    private val item: Media,
    private val view: View,
    private val position: Int,
    private val expectingType: BrandKitAssetType,
    private val andDo: (LibraryItem) -> Unit,
) : (FragmentActivity, List<LibraryItem>?) -> Unit {
    override fun invoke(activity: FragmentActivity, assets: List<LibraryItem>?) {
        fun addAssetsIfAllowed() {
            // Example: with two assets where only the second matches expectingType, the second is
            // passed; with no match the first is passed; with an empty list andDo is never called.
            val proceed: () -> Unit = {
                // Close the activity unless it is a DrawerActivity
                if (activity !is DrawerActivity)
                    activity.finish()

                assets?.firstOrNull { BrandKitAssetType.fromType(it.type) == expectingType }?.let(andDo)
                    ?: assets?.firstOrNull()?.let(andDo)
            }

            when {
                // Every branch needs the fragment to still be usable, so a cleared weak reference
                // does nothing. Automation skips the notice.
                assets != null && picker.automationFlow && fragmentRef.get()?.isReady() == true -> proceed()
                assets != null && fragmentRef.get()?.isReady() == true -> activity.showAutoMarkNotice(assets, proceed)
                // Every ready case that has assets is taken by the branches above, so this one
                // only runs when assets is null, and it selects only when neither flag marks the
                // media as included in the subscription.
                fragmentRef.get()?.isReady() == true && !notIncludedInSubscription && !item.includedInSubscription -> picker.select(item, view, position)
            }
        }

        addAssetsIfAllowed()
    }
}
