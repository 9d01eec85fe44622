/*
 * Shows the brand kit's saved text snippets as a staggered grid and lets users add, edit, rename,
 * remove or pick them. The header rows, the AI write row, the item offset and the empty view are
 * chosen from edit rights, search state, folder, loading state and brand kit context, so the same
 * list looks different in management, picking and editor use. The AI write flow opens a pull-out
 * screen tagged "ADD_AI". Its result returns as a cmdElementSelected event, which adds a new text
 * only when the event's brand kit context matches this screen's.
 */
package com.dorderio.app.fragments.library

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorderio.app.Screen
import java.util.Collections.singletonMap
import com.dorderio.app.model.BrandKitShape
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.Event
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.FontStyle
import com.dorderio.app.model.TextSettings
import com.dorderio.app.model.textsCache
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.activity.main.EditorActivity
import com.dorderio.app.utilities.hasAiWrite
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isPdfEditor
import com.dorderio.app.utilities.isProPlusOrCompanyFlow
import com.dorderio.app.utilities.promptUpgrade
import com.dorderio.app.utilities.test.brandKit
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.bind
import com.dorderio.core.util.showEditTextDialog
import com.dorderio.core.util.withArgs
import com.dorderio.core.view.TintedPopupMenu
import com.dorderio.wattpadcovers.R
import com.google.android.material.button.MaterialButton
import org.json.JSONObject
import kotlin.math.max

class BrandKitTexts : BrandKitElementsWithPlaceholders<BrandKitShape>() {
    override val screen: Screen = Screen.BRAND_KIT_TEXTS

    override fun newItem(type: String) = BrandKitShape(type)
    override fun copyItem(item: BrandKitShape) = item.clone()
    override fun itemFromJson(joItem: JSONObject) = BrandKitShape(joItem)
    override val type get() = BrandKitAssetType.TEXT
    // A text is found by what it says too.
    override fun BrandKitShape.searchedText() = listOfNotNull(name, content).joinToString(" ")
    /**
     * Columns are about 240 px wide, so a 1080 px screen gets 4 columns; a screen narrower than
     * 240 px would give 0, which max raises to 1.
     */
    override val spanCount get() = max(1, screenSize.x / 240)

    /**
     * The brand kit specific empty layout is used only when the user can edit and no search text
     * is active; a search with no results gets the generic empty item.
     */
    override val emptyItemLayoutId
        get() = if (allowEdit && (!isSearchable || searchQuery.isEmpty()))
            R.layout.item_brand_kit_text_empty
        else
            R.layout.item_empty

    // The brand kit specific empty item gets a view type of its own
    override val emptyViewType get() = -4 - if (emptyItemLayoutId == R.layout.item_brand_kit_text_empty) 1 else 0
    /**
     * With placeholders shown and no palette rows, this gives 1 + 0 + 1 = 2 headers.
     */
    override val headerViewCount get() = (if (hasPlaceholders) 1 else 0) + palettesRowCount + 1  // One more header when the placeholders taskbar is shown
    override val hasPlaceholders get() = !isPdfEditor && !isCompanyFlow && !brandKitContext.isCompany && !brandKitContext.isWorkspace && folder == null && !isLoading

    /**
     * The argAction is removed after its first use because the arguments bundle survives fragment
     * recreation, and leaving it would reopen AI write each time the view is rebuilt.
     */
    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        if (arguments?.getString("argAction") == "cmdTryAiWrite") {
            openAiWrite()
            arguments?.remove("argAction")
        }
    }

    /**
     * One slot is reserved ahead of the items only when editing is allowed, no folder is open, no
     * search text is active and AI write is available; otherwise the items start at offset 0.
     */
    override val itemsOffset get() =
        if (
            allowEdit &&
            !hasFolder() &&
            (!isSearchable || searchQuery.isEmpty()) &&
            hasAiWrite
        ) {
            1
        } else {
            0
        }

    override fun getCachedItems(folderId: Long): List<BrandKitShape>? =
        textsCache(brandKitContext)[folderId]

    /**
     * A null list leaves any existing cache entry for that folder in place instead of clearing it.
     */
    override fun cacheItems(folderId: Long, value: List<BrandKitShape>?) {
        if (value != null)
            textsCache(brandKitContext)[folderId] = value
    }

    private inner class ViewHolder(v: View) : NamedElementViewHolder(v) {
        val tvContent: TextView by bind(R.id.tvContent)

        /**
         * In management without edit rights the hint is cleared, so an item with no content shows
         * a blank field rather than the input hint.
         */
        init {
            if (!allowEdit && brandKitContext.isManagement)
                tvContent.hint = null
        }
        override fun bind(position: Int, item: BrandKitShape) {
            super.bind(position, item)

            tvContent.text = item.content
        }
    }

    override fun getItemHeight(position: Int) = if (position == 0 && hasPlaceholders) 25 else ViewGroup.LayoutParams.WRAP_CONTENT // The first header is reserved for the placeholders taskbar

    /**
     * View type 0 uses the editable card only for editable management; every other context gets
     * the read-only card. Types not handled here fall through to the parent.
     */
    override fun getItemLayout(viewType: Int) = when (viewType) {
        0 -> if (allowEdit && brandKitContext.isManagement) R.layout.item_brand_kit_text_edit else R.layout.item_brand_kit_text
        1 -> R.layout.item_brand_kit_text_add
        2 -> R.layout.item_ai_write_header
        else -> super.getItemLayout(viewType)
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<BrandKitShape> = when (viewType) {
        0 -> ViewHolder(v)
        2 -> AiHeaderViewHolder(v)
        else -> super.createViewHolder(v, viewType)
    }

    override fun createEmptyViewHolder(v: View, viewType: Int): RecyclerScreenFragment<BrandKitShape>.EmptyViewHolder =
        if (viewType < -4) EmptyViewHolder(v) else super.createEmptyViewHolder(v, viewType)

    override val useStaggeredGrid get() = true

    /**
     * Nothing is shown unless checkAccess passes. An empty entry returns the must_not_be_empty
     * message id and creates nothing; other text becomes a new item in the Nunito Regular font at
     * size 22, coloured black.
     */
    override fun onAddClick(type: String, elementType: BrandKitAssetType) {
        if (checkAccess())
            showEditTextDialog(
                R.string.add_new,
                R.string.enter_your_text_here,
                inputTypeFlags = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
                onSubmit = { content ->
                    if (content.isNotEmpty()) {
                        BrandKitShape().add {
                            this.content = content
                            setTextSettings(TextSettings(FontStyle(FontFamily("Nunito"), "Regular"), 22f))
                            setColor(Color.BLACK)
                        }
                        null
                    } else
                        R.string.must_not_be_empty
                }
            )
    }

    /**
     * Unchanged text returns null without an update. Clearing text that was already empty also
     * returns null. Clearing non-empty text returns must_not_be_empty. Only new non-empty text is
     * saved through update.
     */
    private fun editContent(item: BrandKitShape) = showEditTextDialog(
        R.string.default_content,
        R.string.enter_your_text_here,
        currentValue = item.content,
        inputTypeFlags = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
        onSubmit = { newContent ->
            if (newContent != item.content)
                if (newContent.isNotEmpty() || !item.content.isNullOrEmpty()) {
                    if (newContent.isNotEmpty()) {
                        item.update {
                            content = newContent
                        }
                        null
                    } else
                        R.string.must_not_be_empty
                } else {
                    null
                }
            else
                null
        }
    )

    /**
     * The rename entry reads "Add name" when the item has no name, and "Edit name" otherwise. Each
     * found menu item is handed to its matching brandKit.button holder before the menu is shown.
     */
    override fun showItemMenu(v: View, position: Int) {
        val item = items[position]
        val activity = activity ?: return

        val pm = TintedPopupMenu(activity, v, Gravity.BOTTOM or Gravity.END).apply {
            setItemTitleIds(
                R.id.edit to R.string.edit,
                R.id.edit_name to if (item.name.isNullOrEmpty()) R.string.add_name else R.string.edit_name,
                R.id.delete to R.string.remove
            )

            inflate(R.menu.brand_kit_text)
        }

        pm.menu.run {
            brandKit.button.edit.set(findItem(R.id.edit))
            brandKit.button.editName.set(findItem(R.id.edit_name))
            brandKit.button.remove.set(findItem(R.id.delete))
        }

        pm.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.edit -> editContent(item)
                R.id.edit_name -> editItemName(item, position)
                R.id.delete -> removeItem(item)
            }
            true
        }

        pm.show()
    }

    /**
     * Editable management opens the content editor. Outside picking, the click goes to the parent
     * handler. When picking, a cmdTextChanged event with the text is broadcast locally once access
     * is granted, and in the editor the picker is closed first.
     */
    override fun onItemClick(item: BrandKitShape) {
        if (allowEdit && brandKitContext.isManagement)
            editContent(item)
        else if (!isPicking)
            super.onItemClick(item)
        else if (checkAccess(true)) {
            if (brandKitContext.isEditor)
                (activity as? EditorActivity)?.closePicker()
            Event("cmdTextChanged", item.content, localBroadcast = true).send()
        }
    }

    override fun onEventMainThread(event: Event) {
        // The context check keeps an AI result from this brand kit context out of any other brand
        // kit screen that is listening.
        if (event.command == "cmdElementSelected" && event.text == "ADD_AI" && event.brandKitContext == brandKitContext) {
            BrandKitShape().add {
                content = (event.payload as EditorElement).text
            }
        } else {
            super.onEventMainThread(event)
        }
    }

    private inner class AiHeaderViewHolder(v: View) : ItemViewHolder(v) {
        private val bTryNow: MaterialButton by bind(R.id.bTryNow)

        init {
            // Users on the required plan go straight to AI write, and that launch is tracked;
            // other users get an upgrade prompt instead.
            bTryNow.setOnClickListener {
                if (isProPlusOrCompanyFlow) {
                    Analytics.track("Try AI write", singletonMap("from", "asset texts"))
                    openAiWrite()
                } else {
                    activity.promptUpgrade("AI write from asset texts")
                }
            }
        }

        override fun bind(position: Int, item: BrandKitShape) {
            // For users who already have access, the icon is removed along with the promotional
            // punctuation, so "¡Try now!" becomes "Try now". This is safe to repeat on every
            // rebind, because each strip runs only once the character is there.
            if (isProPlusOrCompanyFlow) {
                bTryNow.icon = null
                bTryNow.text = bTryNow.text.toString().removePrefix("¡").removeSuffix("!").removeSuffix("！")
            }
        }
    }

    /**
     * The whole empty card and its Edit menu entry both lead to onAddClick, so in an empty kit
     * "edit" means creating the first text.
     */
    private inner class EmptyViewHolder(v: View) : RecyclerScreenFragment<BrandKitShape>.EmptyViewHolder(v) {
        init {
            v.setOnClickListener {
                onAddClick()
            }

            v.findViewById<View>(R.id.bMore).setOnClickListener(::onMoreClick)
        }

        private fun onMoreClick(anchor: View) {
            val activity = activity ?: return

            val pm = TintedPopupMenu(activity, anchor, Gravity.BOTTOM or Gravity.END).apply {
                setItemTitleIds(
                    R.id.edit to R.string.edit
                )

                // The shared item menu is inflated, and then its name and delete entries are
                // removed, since there is no item to rename or delete.
                inflate(R.menu.brand_kit_text)
            }

            pm.menu.run {
                removeItem(R.id.edit_name)
                removeItem(R.id.delete)
            }

            pm.setOnMenuItemClickListener {
                if (it.itemId == R.id.edit)
                    onAddClick()
                true
            }

            pm.show()
        }
    }

    /**
     * The "ADD_AI" item argument is the tag that onEventMainThread matches against event.text when
     * the generated text comes back.
     */
    private fun openAiWrite() {
        if (checkAccess())
            toolbarActivity?.showScreen(Screen.PULL_OUT_AI_TEXT.create().withArgs("argBrandKitContext" to brandKitContext.ordinal, "item" to "ADD_AI"), R.id.container, Transition.RIGHT, true, true)
    }
}
