/*
 * Builds TapTarget highlights for views and shows them over a ToolbarActivity. Per-showcase status
 * is kept in the "material_showcaseview_prefs" preferences, keyed by the string resource's text
 * plus Config.showcaseKeySuffix(). showInActivity checks that stored status and the in-memory
 * ShowcaseRegistry.shownIds. It then derives the outer-circle and text colours and passes the
 * target to TapTargetView.showFor. That call gets a listener that stores -1 and forwards each
 * action to the caller, while showInFragment only routes to its activity.
 */
package com.dorderio.core.util

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.Config
import com.dorderio.core.base.getInt
import com.dorderio.core.base.getPrefs
import com.dorderio.core.base.getString2
import com.dorderio.core.base.isDarkTheme
import com.dorderio.core.base.isLight
import com.dorderio.core.base.pxToDp
import com.dorderio.core.base.putInt
import com.dorderio.core.base.resolveColor
import com.dorderio.core.base.resolveColorAttr
import com.getkeepsafe.taptargetview.TapTargetView
import com.getkeepsafe.taptargetview.TapTarget
import kotlin.math.min

/**
 * A description resource of 0 means no description, so the target gets a null description.
 */
fun View.forViewResource(@StringRes title: Int, @StringRes description: Int = 0, rectangle: Boolean = false) =
        forViewText(getString2(title), if (description != 0) getString2(description) else null, rectangle)

fun View.forViewText(title: CharSequence, description: CharSequence? = null, rectangle: Boolean = false): TapTarget {
    return TapTarget.forView(this, title,
            description).apply {
        if (rectangle)
            // Rectangle mode fits the circle inside the view's shorter side: if that side converts
            // to 40 dp, the radius is 40 / 2 - 4 = 16 dp.
            targetRadius(min(width, height).pxToDp / 2 - 4)
    }
}

fun @receiver:StringRes Int.resetStatus() = setStatus(-1)

/**
 * The key uses the resolved string text, so two resources with identical text share one status.
 */
fun @receiver:StringRes Int.setStatus(status: Int) {
    getPrefs("material_showcaseview_prefs").putInt("status_${getString2(this)}${Config.showcaseKeySuffix()}", status)
}

/**
 * Any stored value other than -1 counts as true; resetStatus and the dismissing callbacks in
 * showInActivity write -1.
 */
fun @receiver:StringRes Int.wasShown(): Boolean {
    return getPrefs("material_showcaseview_prefs").getInt("status_${getString2(this)}${Config.showcaseKeySuffix()}") != -1
}

/**
 * Returns null when toolbarActivity is null, otherwise whatever showInActivity returns.
 */
@SuppressLint("ResourceType")
fun Fragment.showInFragment(
    target: TapTarget,
    @StringRes showcaseId: Int? = null,
    @ColorInt outerCircleColor: Int = (if (Config.showcaseColorAttr != 0)
        activity.resolveColorAttr(Config.showcaseColorAttr, resolveColor(Config.showcaseColor))
    else
        resolveColor(Config.showcaseColor)).withAlpha(Config.showcaseColorAlpha),
    clickable: Boolean = true,
    longClickable: Boolean = false,
    dismissOnOuterCircleClick: Boolean = false,
    listener: ((TapTargetAction) -> Unit)? = null,
) = toolbarActivity?.let {
    it.showInActivity(target, showcaseId, outerCircleColor, clickable, longClickable, dismissOnOuterCircleClick, listener)
}

fun ToolbarActivity.showInActivity(
    target: TapTarget,
    @StringRes showcaseId: Int? = null,
    @ColorInt outerCircleColor: Int = (if (Config.showcaseColorAttr != 0)
        resolveColorAttr(Config.showcaseColorAttr, resolveColor(Config.showcaseColor))
    else
        resolveColor(Config.showcaseColor)).withAlpha(Config.showcaseColorAlpha),
    clickable: Boolean = true,
    longClickable: Boolean = false,
    dismissOnOuterCircleClick: Boolean = false,
    listener: ((TapTargetAction) -> Unit)? = null,
): TapTargetView? {
    // With an id, a stored status of -1 blocks showing, and an id already in shownIds also blocks
    // it, so one showcase is not shown twice at once. A null id is tracked in shownIds too, so
    // only one id-less showcase runs at a time.
    if (!canShowShowcase() || (showcaseId != null && !showcaseId.wasShown()) || showcaseId in ShowcaseRegistry.shownIds)
        return null

    // Removed again in onTargetDismissed.
    ShowcaseRegistry.shownIds.add(showcaseId)

    // A colour of 0 keeps the target's own outer-circle colour. Otherwise the top byte becomes the
    // alpha, so 0x80 gives 128 / 255 ≈ 0.5.
    if (outerCircleColor != 0) {
        target
            .outerCircleColorInt(withoutAlpha(outerCircleColor))
            .outerCircleAlpha((outerCircleColor ushr 24) / 255f)
    }

    val tintLight = outerCircleColor != 0 && outerCircleColor.isLight
    val darkTheme = isDarkTheme

    // Text colors are chosen to contrast with the outer circle
    val defaultColor = if (tintLight) Color.BLACK else Color.WHITE
    // Inverse text is used when the tint's lightness matches the theme, for example a light tint
    // on a dark theme, whose normal primary text would be light.
    val inverseColors = tintLight && darkTheme || !tintLight && !darkTheme

    target
        .titleTextColorInt(resolveColorAttr(
            when {
                inverseColors -> android.R.attr.textColorPrimaryInverse
                else -> android.R.attr.textColorPrimary
            },
            defaultColor)
        )

    target
        .descriptionTextColorInt(withoutAlpha(resolveColorAttr(when {
            inverseColors -> android.R.attr.textColorSecondaryInverse
            else -> android.R.attr.textColorSecondary
        },
            defaultColor)))
        .descriptionTextAlpha(.9f)

    return TapTargetView.showFor(this, target
            .transparentTarget(true)
            .drawShadow(true), object : TapTargetView.Listener() {
        override fun onTargetClick(view: TapTargetView?) {
            // Only when clickable does a tap dismiss and store -1; the listener is told of the
            // click either way.
            if (clickable) {
                view?.dismiss(true)
                if (showcaseId != null) {
                    showcaseId.setStatus(-1)
                }
            }
            listener?.invoke(TapTargetAction.CLICK)
        }

        // Cancelling always dismisses and stores -1, unlike the flag-gated callbacks.
        override fun onTargetCancel(view: TapTargetView?) {
            view?.dismiss(false)
            if (showcaseId != null) {
                showcaseId.setStatus(-1)
            }
            listener?.invoke(TapTargetAction.CANCEL)
        }

        override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
            // Frees the id so a later call is not stopped by the registry check.
            ShowcaseRegistry.shownIds.remove(showcaseId)
            listener?.invoke(TapTargetAction.DISMISSED)
        }

        override fun onTargetLongClick(view: TapTargetView?) {
            if (longClickable) {
                view?.dismiss(true)
                if (showcaseId != null) {
                    showcaseId.setStatus(-1)
                }
            }
            listener?.invoke(TapTargetAction.LONG_CLICK)
        }

        override fun onOuterCircleClick(view: TapTargetView?) {
            if (dismissOnOuterCircleClick) {
                view?.dismiss(false)
                if (showcaseId != null) {
                    showcaseId.setStatus(-1)
                }
            }
            listener?.invoke(TapTargetAction.OUTER_CIRCLE_CLICK)
        }
    })
}
