/*
 * Applies window insets to the upgrade screen on each call. It first records the bottom inset in
 * the shared navigation-bar ref and only then computes the reserved space, which depends on that
 * value. Side insets are added to the upgrade bar, to tagged descendants, to the pricing and
 * options panels and to the view itself. Tagged views keep their first padding or margin in the
 * activity's map, so repeated calls add insets to those originals and do not accumulate. It also
 * fills in the header height if the header layout callback has not set it yet.
 */
package com.dorderio.app.activity

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.WindowInsetsCompat
import com.dorderio.app.utilities.isPdfEditor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getString2
import com.dorderio.core.base.resolveColor
import com.dorderio.core.base.resolveColorAttr
import com.dorderio.core.util.descendants
import com.dorderio.core.util.setBackgroundTint
import com.dorderio.core.util.setBottomMargin
import com.dorderio.core.util.withAlpha
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

/**
 * The passed-in original paddings are the fixed base that insets are added to each call.
 */
class UpgradeInsetsListener(
    private val navigationBarHeight: Ref.IntRef,
    private val getReservedSpace: () -> Int,
    private val activity: UpgradeActivity,
    private val originalUpgradePaddingBottom: Int,
    private val headerHeight: Ref.IntRef,
    private val ivHeader: ImageView?,
    private val originalPaddingLeft: Int,
    private val originalPaddingTop: Int,
    private val originalPaddingRight: Int,
    private val originalPaddingBottom: Int
) : (View, WindowInsetsCompat) -> Unit {

    override fun invoke(view: View, insets: WindowInsetsCompat) {
        @Suppress("DEPRECATION")
        val systemWindowInsetTop = insets.systemWindowInsetTop
        @Suppress("DEPRECATION")
        val systemWindowInsetLeft = insets.systemWindowInsetLeft
        @Suppress("DEPRECATION")
        val systemWindowInsetRight = insets.systemWindowInsetRight
        // Set before the reserved space is computed, because UpgradeReservedSpace adds the
        // navigation-bar height into its sum.
        navigationBarHeight.element = insets.systemWindowInsetBottom
        val reservedSpace = getReservedSpace()

        if (activity.isSplitLayout()) {
            // In split layout the upgrade bar gets the side insets, and its bottom padding becomes
            // the navigation-bar height plus its original bottom padding; top padding is kept.
            val llUpgrade = (activity.findViewById<View>(R.id.llUpgrade) as? View)?.also {
                it.setPadding(
                    systemWindowInsetLeft,
                    it.paddingTop,
                    systemWindowInsetRight,
                    navigationBarHeight.element + originalUpgradePaddingBottom
                )
            }

            if (!isPdfEditor()) {
                llUpgrade?.setBackgroundTint(
                    withAlpha(
                        activity.resolveColorAttr(
                            android.R.attr.colorBackground,
                            defaultColor = resolveColor(view.context, R.color.backgroundLight)
                        ), alpha = 230
                    )
                )

                // The root container's bottom margin is the whole reserved space, e.g. 48 + 64 +
                // 80 = 192 px at density 1.
                activity.rootContainer.setBottomMargin(reservedSpace)
            }
        }

        // Every descendant is checked; the tag string picks padding or margin adjustment, and
        // untagged views are left alone.
        activity.rootContainer.descendants.forEach {
            if (it.tag == getString2(R.string.add_navigation_bar_padding)) {
                // The first padding seen for a view is cached under its hash code and reused
                // later, so insets are added to the original rather than to already-inset padding.
                val originalPadding = activity.originalPaddingOrMargin[it.hashCode()] ?: Rect(
                    it.paddingLeft,
                    it.paddingTop,
                    it.paddingRight,
                    it.paddingBottom
                ).also { padding -> activity.originalPaddingOrMargin[it.hashCode()] = padding }

                // Only left and right grow by the side insets; top and bottom stay at their
                // originals.
                it.setPadding(
                    originalPadding.left + systemWindowInsetLeft,
                    originalPadding.top,
                    originalPadding.right + systemWindowInsetRight,
                    originalPadding.bottom
                )
            } else if (it.tag == getString2(R.string.add_navigation_bar_margin)) {
                (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    val originalMargin = activity.originalPaddingOrMargin[it.hashCode()] ?: Rect(
                        params.leftMargin,
                        params.topMargin,
                        params.rightMargin,
                        params.bottomMargin
                    ).also { margin -> activity.originalPaddingOrMargin[it.hashCode()] = margin }

                    // Views whose layout params carry no margins are skipped by the safe cast
                    // above.
                    params.setMargins(
                        originalMargin.left + systemWindowInsetLeft,
                        originalMargin.top,
                        originalMargin.right + systemWindowInsetRight,
                        originalMargin.bottom
                    )
                }
            }
        }

        // Bottom padding equals the navigation-bar height so the pricing row sits above the bar;
        // its top padding is forced to zero.
        activity.rlSeePricing?.setPadding(systemWindowInsetLeft, 0, systemWindowInsetRight, navigationBarHeight.element)

        if (!isPdfEditor()) {
            activity.clUpgradeOptions?.setPadding(systemWindowInsetLeft, 0, systemWindowInsetRight, navigationBarHeight.element)

            // Falls back to measuring the header here if the layout callback has not filled the
            // shared ref yet; a header still at zero size leaves it 0.
            if (headerHeight.element == 0)
                ivHeader?.run { headerHeight.element = top + height }

            // E.g. an 1800 px scroll view, 400 px header and 192 px reserved space give a 1208 px
            // minimum height.
            view.minimumHeight = (activity.scrollView ?: activity.contentView).height - headerHeight.element - reservedSpace
        } else if (!activity.isPromptOrRetentionOrOfferFlow()) {
            // The margin of 8 dp plus the navigation-bar height is applied only when the options
            // panel is not a direct child of this view.
            if (activity.clUpgradeOptions?.parent != view) {
                activity.clUpgradeOptions?.setBottomMargin(dpToPx(8) + navigationBarHeight.element)
            }
        }

        // The top inset goes into this view's own top padding only in the PDF editor case.
        val spacing = if (!isPdfEditor()) 0 else systemWindowInsetTop
        // Bottom padding is raised to at least the reserved space only in the PDF editor when in a
        // prompt, retention or offer flow or when the options panel is inside this view, e.g.
        // max(16, 192) = 192; otherwise the original stays.
        view.setPadding(
            originalPaddingLeft + systemWindowInsetLeft,
            originalPaddingTop + spacing,
            originalPaddingRight + systemWindowInsetRight,
            originalPaddingBottom.coerceAtLeast(
                if (isPdfEditor() && (activity.isPromptOrRetentionOrOfferFlow() || activity.clUpgradeOptions?.parent == view)) reservedSpace else 0
            )
        )
    }
}
