/*
 * A sheet-style dialog that lists options from a subclass, laid out as a single-column list or a
 * grid depending on spanCount, with no network refresh when first shown. Subclasses supply the
 * items and the click handling. onCreateView tints the sheet and fills in or hides its title. Each
 * row's holder tints its icon from the id given by getItemIconId, can colour the title to match,
 * and with fillAdaptiveIcon on splits an adaptive icon into background and foreground, changing
 * the shapeable view's content padding after the bind.
 */
package com.dorderio.core.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.core.R
import com.dorderio.core.base.colorFromId
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.iconColorActive
import com.dorderio.core.base.iconColorInactive
import com.dorderio.core.base.resolveColor
import com.dorderio.core.base.resolveColorAttr
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.applyTextColor
import com.dorderio.core.util.setImageRes
import com.dorderio.core.util.setImageTint
import com.dorderio.core.util.setTextRes
import com.google.android.material.imageview.ShapeableImageView
import kotlin.LazyThreadSafetyMode

abstract class OptionsDialogFragment<T : FragmentDescribable>() : RecyclerDialogFragment<T>() {

    override val doInitialRefreshFromNetwork = false

    /**
     * With 0 the title colour is left as the layout sets it. Otherwise titles follow the icon
     * colour when the icon id is iconActive or iconInactive, and use this colour id in every other
     * case.
     */
    open val itemTitleColorId = 0

    open val fillAdaptiveIcon = false

    /**
     * Converted with dpToPx in bindItem and used as the icon's content padding only when
     * fillAdaptiveIcon is on and the icon view is shapeable.
     */
    open val nonAdaptiveIconPaddingDp = 0

    override val dialogType: DialogScreenFragment.Type = DialogScreenFragment.Type.SHEET

    val tvTitle: TextView? by LazyViewBinder<TextView>(this, R.id.tvTitle, true)

    abstract override fun getItems(): List<T>

    override fun setupItems() {
        refreshItems()
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        backgroundFillColor?.let { view?.backgroundTintList = it }

        // An explicit dialogTitle takes precedence, then dialogTitleId, and the title view is
        // hidden when neither is set. The let block yields Unit, so the elvis branch runs only
        // when dialogTitle is null.
        dialogTitle?.let { titleText ->
            tvTitle?.text = titleText
        } ?: if (dialogTitleId != 0) {
            tvTitle?.setTextRes(dialogTitleId)
        } else {
            tvTitle?.visibility = View.GONE
        }
    }

    abstract override fun onItemClick(v: View, position: Int)

    /**
     * A spanCount of 1, 0 or less picks the list layouts; 2 or more picks the grid ones.
     */
    override val layoutId: Int
        get() = if (spanCount <= 1) R.layout.dialog_options else R.layout.dialog_options_grid

    override fun getItemLayoutId(viewType: Int) =
        if (spanCount <= 1) R.layout.item_option else R.layout.item_option_grid

    /**
     * Returns a theme attribute or a colour id for the icon tint; 0 passes 0 to setImageTint
     * instead of a resolved colour.
     */
    open fun getItemIconId(position: Int, item: T): Int = R.attr.iconActive

    override fun createViewHolder(v: View, viewType: Int): BaseViewHolder = BaseViewHolder(v)

    /** The fill of the sheet behind the options; null keeps the theme's. */
    open val backgroundFillColor: ColorStateList?
        get() = defaultFillColor

    /** The theme's fill of the sheet, its window background colour. */
    val defaultFillColor: ColorStateList?
        get() = context?.let { ColorStateList.valueOf(it.resolveColorAttr(android.R.attr.colorBackground, Color.WHITE)) }

    open inner class BaseViewHolder(v: View) : RecyclerDialogFragment<T>.ItemViewHolder(v) {
        val ivIcon: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivIcon) }

        val ivIconShapeable get() = ivIcon as? ShapeableImageView

        val tvTitle: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvTitle) }

        /**
         * The icon's background from before an adaptive icon replaced it, put back at the start of
         * every bind. This keeps a recycled holder from showing the previous item's adaptive
         * background.
         */
        var originalIconBackground: Drawable? = null

        override fun bindItem(position: Int, item: T) {
            val iconColorId = getItemIconId(position, item)

            ivIcon.setImageTint(
                when (iconColorId) {
                    0 -> 0
                    R.attr.iconActive -> itemView.context.iconColorActive
                    R.attr.iconInactive -> itemView.context.iconColorInactive
                    else -> resolveColor(iconColorId)
                }
            )

            if (itemTitleColorId != 0) {
                if (iconColorId == R.attr.iconActive) {
                    tvTitle.applyTextColor(itemView.context.iconColorActive)
                } else if (iconColorId == R.attr.iconInactive) {
                    tvTitle.applyTextColor(itemView.context.iconColorInactive)
                } else {
                    tvTitle.setTextColor(tvTitle.context.colorFromId(itemTitleColorId))
                }
            }

            originalIconBackground?.let { background -> ivIcon.background = background }

            // Null leaves the content padding as it is.
            var padding: Int? = if (
                fillAdaptiveIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ivIconShapeable != null &&
                item != adapterItems?.getOrNull(position)
            ) nonAdaptiveIconPaddingDp.dpToPx else null

            val iconId = item.iconId
            // Unit when an icon came from an id or a drawable, null when the item has neither. In
            // that case the padding step below is skipped.
            val iconSet = if (iconId != null) {
                ivIcon.setImageRes(iconId)
                Unit
            } else {
                item.icon?.let { icon ->
                    var drawable = icon
                    // Adaptive icons show their foreground on the icon and their background behind it
                    if (fillAdaptiveIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        drawable is AdaptiveIconDrawable
                    ) {
                        // Shapeable views get -18dp here, replacing any value chosen above.
                        if (ivIconShapeable != null) padding = -18.dpToPx
                        originalIconBackground = ivIcon.background
                        ivIcon.background = drawable.background
                        drawable = drawable.foreground
                    }
                    ivIcon.setImageDrawable(drawable)
                }
            }

            // Padding is only applied when an icon was set
            if (iconSet != null) padding?.let { newPadding ->
                ivIconShapeable?.run {
                    // Posting is skipped when the top padding already matches. The posted call
                    // applies the same value to all four sides after the current bind returns.
                    if (newPadding != contentPaddingTop) {
                        post { setContentPadding(newPadding, newPadding, newPadding, newPadding) }
                    }
                }
            }

            // A title resource takes precedence over plain text. If both are null, the view keeps
            // whatever text it showed before, such as a recycled row's old title.
            val nameRes = item.titleId

            if (nameRes != null) {
                tvTitle.setTextRes(nameRes)
            } else {
                val title = item.title
                if (title != null)
                    tvTitle.text = title
            }
        }
    }
}
