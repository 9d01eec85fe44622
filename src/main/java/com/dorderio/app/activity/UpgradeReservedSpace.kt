/*
 * Computes the height kept free at the bottom of the upgrade screen as navigation-bar height plus
 * continue-area height plus watermark space; the insets and header code subtract it when sizing
 * content.
 */
package com.dorderio.app.activity

import android.view.View
import com.dorderio.app.utilities.hasShutterstock
import com.dorderio.app.utilities.isPdfEditor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getDimenPx
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

class UpgradeReservedSpace(
    private val navigationBarHeight: Ref.IntRef,
    private val activity: UpgradeActivity
) : () -> Int {

    override fun invoke(): Int {
        val navigationBarSpace = navigationBarHeight.element
        // Retention, offer and prompt flows use the upgrade bar's measured height, floored at that
        // flow's dimension; checked in that order, the first match wins.
        val continueSpace = when {
            activity.isRetentionFlow() -> ((activity.findViewById<View>(R.id.llUpgrade) as? View)?.height ?: 0).coerceAtLeast(getDimenPx(R.dimen.upgrade_retention_continue_height)
            )
            activity.isOfferFlow() -> ((activity.findViewById<View>(R.id.llUpgrade) as? View)?.height ?: 0).coerceAtLeast(getDimenPx(R.dimen.upgrade_offer_continue_height)
            )
            activity.isPromptFlow() -> ((activity.findViewById<View>(R.id.llUpgrade) as? View)?.height ?: 0).coerceAtLeast(getDimenPx(R.dimen.upgrade_continue_height)
            )
            else -> if (isPdfEditor())  0 else dpToPx(64)
        }
        val waterMarkSpace = if (isPdfEditor() || hasShutterstock || activity.isTrialFlow()) 0 else dpToPx(80)
        // E.g. at density 1 with a 48 px bar, no special flow and no PDF editor: 48 + 64 + 80 =
        // 192 px.
        val reservedSpace = navigationBarSpace + continueSpace + waterMarkSpace
        return reservedSpace
    }
}
