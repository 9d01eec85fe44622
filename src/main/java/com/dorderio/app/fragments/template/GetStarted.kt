/*
 * Shows the get-started actions in a nested recycler, picking the company or default action set by
 * isCompanyFlow and dropping any action that is not available. Position 0 and the AI image and AI
 * write actions get their own view types, each mapped to a layout and a view holder, while every
 * other action shares a generic one. All holders bind the title through the action's bindTitle,
 * and in the company flow some holders recolor their views once when created. A click is tracked
 * in analytics and then runs the action's onClick with the hosting activity.
 */
package com.dorderio.app.fragments.template

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.model.GetStartedAction
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.getActivity
import com.dorderio.core.base.titleColor
import com.dorderio.core.base.recycler.FragmentNestedRecycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.setBackgroundTint
import com.dorderio.core.util.withAlpha
import com.dorderio.wattpadcovers.R

class GetStarted(
    fragment: ScreenFragment,
    recyclerView: RecyclerView,
    viewHolder: RecyclerViewHolder<*>
) : FragmentNestedRecycler<GetStartedAction>(fragment, recyclerView, viewHolder) {
    companion object {
        private const val FIRST_VIEW: Int = 1

        private const val AI_IMAGE_VIEW: Int = 2

        private const val AI_WRITE_VIEW: Int = 3
    }
    
    /**
     * Always throws; the Nothing return type still satisfies the override.
     */
    override fun createHeaderViewHolder(
        v: View,
        viewType: Int
    ): Nothing {
        throw IllegalStateException()
    }
    
    /**
     * Left empty because the items come only from loadItems, and doInitialRefreshFromNetwork below
     * is false.
     */
    override fun refreshFromNetwork() {

    }
    
    // Actions that are not available right now are left out
    override fun loadItems(): List<GetStartedAction> =
        (if (isCompanyFlow) GetStartedAction.companyActions
            else GetStartedAction.defaultActions).filter { it.isAvailable() }

    /**
     * Position 0 is checked first, so an AI action placed first still gets the first layout: for
     * [X, AI_IMAGE, Y] the types are 1, 2, 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> FIRST_VIEW
            items[position] == GetStartedAction.AI_IMAGE -> AI_IMAGE_VIEW
            items[position] == GetStartedAction.AI_WRITE -> AI_WRITE_VIEW
            else -> 0
        }
    }
    
    override fun onItemClick(
        v: View,
        position: Int
    ) {
        // The position must be a valid index into items, or this throws.
        val action = items[position]

        Analytics.track("Get started click", mapOf("item" to action.toAnalyticsString()))

        // Analytics is already recorded, so a context with no reachable activity counts the click
        // but runs nothing.
        v.context?.getActivity()?.let { activity ->
            action.onClick.invoke(activity)
        }
    }
    
    override val doInitialRefreshFromNetwork: Boolean = false

    /**
     * Kotlin runs initializers in order, so this runs after doInitialRefreshFromNetwork above has
     * been set.
     */
    init {
        initialize()
    }
    
    /**
     * Only the first layout depends on the flow; the AI and generic layouts are the same in both.
     */
    override fun getItemLayoutId(viewType: Int) =
        when (viewType) {
            FIRST_VIEW ->
                if (isCompanyFlow)
                    R.layout.item_get_started_action_first_business
                else
                    R.layout.item_get_started_action_first
            AI_IMAGE_VIEW -> R.layout.item_get_started_ai_image
            AI_WRITE_VIEW -> R.layout.item_get_started_ai_write
            else -> R.layout.item_get_started_action
        }
    
    override fun createItemViewHolder(v: View, viewType: Int): RecyclerViewHolder<GetStartedAction> {
        return when (viewType) {
            FIRST_VIEW -> FirstViewHolder(v)
            AI_IMAGE_VIEW -> AiImageViewHolder(v)
            AI_WRITE_VIEW -> AiWriteViewHolder(v)
            else -> ViewHolder(v)
        }
    }
    
    private open inner class BaseViewHolder(v: View) : RecyclerViewHolder<GetStartedAction>(this@GetStarted, v) {
        /**
         * The view is looked up once, on first bind, with no locking.
         */
        private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvTitle) }

        override fun bind(position: Int, item: GetStartedAction) {
            item.run {
                bindTitle.invoke(tvTitle, title)
            }
        }
    }

    private inner class ViewHolder(v: View) : BaseViewHolder(v) {
        private val ivImage by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivImage) }

        override fun bind(position: Int, item: GetStartedAction) {
            super.bind(position, item)
            item.run {
                // The image is picked again on every bind, so it follows the current isCompanyFlow
                // value.
                ivImage.setImageResource(
                    if (isCompanyFlow) companyImage else image
                )
            }
        }
    }

    private inner class FirstViewHolder(v: View) : BaseViewHolder(v) {
        init {
            // The tint is applied once in init rather than in bind, so a reused holder keeps the
            // tint it was created with.
            if (isCompanyFlow) {
                // Accent color at 20% opacity
                itemView.findViewById<View>(R.id.rlBackground).setBackgroundTint(
                    withAlpha(v.accentColor, 51)
                )
            }
        }
    }

    private inner class AiImageViewHolder(v: View) : BaseViewHolder(v) {
        init {
            if (isCompanyFlow) {
                val tvAi = itemView.findViewById<TextView>(R.id.tvAi)
                // Title color at about half opacity
                tvAi.setTextColor(
                    withAlpha(
                        v.context.titleColor,
                        128
                    )
                )
            }
        }
    }

    private inner class AiWriteViewHolder(v: View) : BaseViewHolder(v) {
        init {
            // Unlike the AI image holder, this uses the full title color with no alpha.
            if (isCompanyFlow) {
                val tvAi = itemView.findViewById<TextView>(R.id.tvAi)
                tvAi.setTextColor(
                    v.context.titleColor
                )
            }
        }
    }
}
