/*
 * Lists text elements for the editor: one fixed row per StandardText value comes first, followed
 * by text stickers fetched from the sticker search endpoint, with an optional AI-write header row.
 * parseElements turns each fetched JSON entry that has a url into a sticker EditorElement.
 * addOwnElements, read from the fragment arguments in onCreate, and two hiddenByRule checks decide
 * whether fetched items are used at all. When they are not, items() is empty and reload only
 * refreshes the adapter. The header and standard rows get their own view types and holders.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.StickerViewEditorActivity
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.model.StandardText
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.hasAiWrite
import com.dorderio.app.utilities.isProPlusOrCompanyFlow
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.utilities.showUpgrade
import com.dorderio.app.utilities.test.textPicker
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.optStringOrNull
import com.dorderio.wattpadcovers.R
import com.google.android.material.button.MaterialButton
import org.json.JSONArray
import org.json.JSONObject

class TextBannerPicker : ElementPicker() {
    override val layoutId: Int
        get() = if (addOwnElements) R.layout.fragment_static_list else super.layoutId

    override val headerViewCount: Int
        get() = if (hasAiWrite() && activity !is StickerViewEditorActivity) 1 else 0

    override fun refresh(refresh: Boolean) {
        fetchElements(refresh, "api/search/stickers", "&where[active]=1&where[isText]=1")

        super.refresh(refresh)
    }

    override fun reload() {
        // This condition matches the one in items() and is the inverse of the rule part of
        // doInitialRefreshFromNetwork, so keep all three in step.
        if (addOwnElements || !hiddenByRule("vector_add") || !hiddenByRule("function_use_dorderio_vector"))
            refreshAdapter()
        else
            super.reload()
    }

    override fun setItems(items: Collection<MediaItem>?) {
        // Standard rows are prepended only when items is non-null. For example, 5 fetched stickers
        // become 3 + 5 = 8 entries when StandardText has three values.
        super.setItems(items?.let { StandardText.values().map { EditorElement(id = it.name, type = ElementType.text) } + it })
    }

    override fun items(): List<MediaItem> =
        if (addOwnElements || !hiddenByRule("vector_add") || !hiddenByRule("function_use_dorderio_vector")) emptyList() else super.items()

    override fun getItemViewType(position: Int): Int =
        if (position < StandardText.values().size) STANDARD_TEXT_VIEW else super.getItemViewType(position)

    // -2 is the header view type
    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        -2 -> R.layout.item_text_banner_picker_header
        STANDARD_TEXT_VIEW -> R.layout.item_standard_text
        else -> super.getItemLayoutId(viewType)
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<MediaItem> = when (viewType) {
        -2 -> AiHeaderViewHolder(v)
        STANDARD_TEXT_VIEW -> StandardTextViewHolder(v)
        else -> super.createViewHolder(v, viewType)
    }

    inner class AiHeaderViewHolder(v: View) : SimpleViewHolder(v) {
        private val bTryNow = itemView.findViewById<MaterialButton>(R.id.bTryNow).apply {
            setOnClickListener {
                // Pro users get tracking, a picker reload and the AI text request event, while
                // everyone else is sent to the upgrade screen.
                if (isProPlusOrCompanyFlow) {
                    Analytics.track("Try AI write", mapOf("from" to "text tab"))
                    this@TextBannerPicker.reloadPicker()
                    Event("cmdAiTextRequested").send()
                } else {
                    activity?.showUpgrade("AI write from text tab")
                }
            }
        }

        override fun bind(position: Int) {
            // For pro users only, the icon is removed and the label loses a leading "¡" and a
            // trailing "!" or "！".
            bTryNow.takeIf { isProPlusOrCompanyFlow }?.apply {
                icon = null
                text = text.toString().removePrefix("¡").removeSuffix("!").removeSuffix("！")
            }
        }
    }

    inner class StandardTextViewHolder(v: View) : ItemViewHolder(v) {
        private val tvText = itemView.findViewById<TextView>(R.id.tvText)

        override fun bindItem(position: Int, item: MediaItem) {
            tvText.apply {
                // Position indexes StandardText directly, which works only because standard rows
                // occupy the first positions.
                val type = StandardText.values()[position]
                setText(type.textId)
                textSize = type.textSizeSp.toFloat()

                // This when must cover every StandardText value, since its result is used to tag
                // itemView.
                when (type) {
                    StandardText.HEADING -> textPicker.button.addHeading
                    StandardText.SUBHEADING -> textPicker.button.addSubheading
                    StandardText.BODY -> textPicker.button.addBodyText
                }.set(itemView)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        textPicker.textBannerList.set(recyclerView())
    }

    override val screen = Screen.TEXT_BANNER_PICKER

    /**
     * Left empty, so base-class calls to clearItems leave the current items in place.
     */
    override fun clearItems() {}

    override val emptyViewTextId: Int
        get() = if (isSignedIn()) R.string.no_results else R.string.sign_in_to_gain_free_access_to_our_selection_of_customizable_text_banners

    override val hasCategories: Boolean
        get() = false

    override val doInitialRefreshFromNetwork: Boolean
        get() = !addOwnElements && super.doInitialRefreshFromNetwork && hiddenByRule("vector_add") && hiddenByRule("function_use_dorderio_vector")

    override fun parseElements(jaData: JSONArray, joResult: JSONObject?, isDataWrapped: Boolean): List<EditorElement> =
        (0 until jaData.length()).map { jaData.getJSONObject(it) }.filter { it.optStringOrNull("url") != null }.map {
            EditorElement(
                id = it.getString("id"),
                type = ElementType.sticker
            ).apply {
                description = it.getString("name")
                size = Size(it.getInt("width"), it.getInt("height"))
                thumbUrl = it.getString("url")
                url = id // the ID stands in for the URL
            }
        }

    private var addOwnElements = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to false when there are no arguments or the key is absent.
        addOwnElements = arguments?.getBoolean("argAddOwnElements") == true
    }

    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)

        if (event.command == "cmdNotifyProUnlocked" && headerViewCount > 0)
            // Rebinds the header at position 0 so that, once pro is unlocked, bind can drop the
            // icon and punctuation.
            notifyItemChanged(0)
    }

    companion object {
        /**
         * Must differ from the -2 header type and from any type the base class returns.
         */
        private const val STANDARD_TEXT_VIEW = 10
    }
}
