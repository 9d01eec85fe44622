/*
 * Lists MLS listings for the query in "text", fetched from "mls/search". Once set, the list is
 * handed to MlsSetItemsAction after layout. A "cmdNewSearchString" event for this screen replaces
 * the query and loads again. Tapping a row posts "cmdMlsResultSelected" with the listing.
 */
package com.dorderio.app.fragments.create

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.MlsResult
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.mapObjectsTo
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.wattpadcovers.R
import java.net.URLEncoder
import org.json.JSONObject

/**
 * The listings an MLS search finds for the query of "text"; picking one hands it, with its pictures, to the
 * template automation as "cmdMlsResultSelected".
 */
class Mls : RecyclerScreenFragment<MlsResult>() {
    /**
     * Also matched against incoming events, so only searches meant for this screen reload it.
     */
    override val screen = Screen.MLS

    /** The listing picked before; the list starts at it. */
    val selectedId: String? get() = arguments?.getString("argSelectedId")

    override fun getItemLayoutId(viewType: Int) = R.layout.item_mls_result

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<MlsResult> = ViewHolder(v)

    override fun refreshFromNetwork() {
        val query = arguments?.getString("text").orEmpty()
        setLoadingVisibility(View.VISIBLE)
        // The query is URL-encoded, e.g. "12 Main St" becomes "12+Main+St".
        FirestarterK<JSONObject>(lifecycleScope, "mls/search?q=${URLEncoder.encode(query, "utf-8")}") { response ->
            setLoadingVisibility(View.GONE)
            // A failed response, or a callback after destruction, leaves the shown items
            // unchanged; the loading indicator hides either way.
            if (!isDestroyed() && response.success)
                // Each object of the "data" array must convert; a null from MlsItemConverter
                // throws.
                setItems(response.data?.optJSONArray("data").mapObjectsTo(ArrayList<MlsResult>()) { MlsItemConverter(it)!! })
        }
    }

    override fun setItems(items: Collection<MlsResult>?) {
        super.setItems(items)
        // A null list is passed to the superclass but skips the follow-up action.
        if (items != null)
            // Not once the page's view has gone (the automation's pager rebuilds its pages).
            recyclerView.post { if (view != null) MlsSetItemsAction(this, items)() }
    }

    /**
     * NO_POSITION (-1) becomes 0, and a layout manager that is not linear gives 0.
     */
    fun getFirstVisiblePosition(): Int =
        (layoutManager() as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.coerceAtLeast(0) ?: 0

    fun scrollToPosition(position: Int) = recyclerView.scrollToPosition(position)

    fun convertToAdapterPosition(index: Int): Int = toAdapterPosition(index)

    /** The address typed in the template automation's search field, for this page: its listings are looked up. */
    fun onEventMainThread(event: Event) {
        // Searches for other screens, other commands, or a fragment no longer added are ignored.
        if (event.command != "cmdNewSearchString" || event.screen != screen || !isAdded) return
        // The new query goes into the arguments because refreshFromNetwork reads "text" from
        // there.
        requireArguments().putString("text", event.text)
        refresh()
    }

    override fun onItemClick(v: View, position: Int) {
        itemList.getOrNull(position)?.let { Event("cmdMlsResultSelected", data = it).post() }
    }

    inner class ViewHolder(v: View) : RecyclerViewHolder<MlsResult>(this@Mls, v) {
        /**
         * Each lookup runs once, on first use; the cast fails if the id names another view type.
         */
        private val ivImage by lazy(LazyThreadSafetyMode.NONE) { MlsImageLookup(this, R.id.ivImage)() as ImageView }
        private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { MlsTitleLookup(this, R.id.tvTitle)() as TextView }
        private val tvDescription by lazy(LazyThreadSafetyMode.NONE) { MlsDescriptionLookup(this, R.id.tvDescription)() as TextView }

        override fun bind(position: Int, item: MlsResult) {
            tvTitle.text = item.title
            tvDescription.text = item.description
            loadImage(item.images.firstOrNull()?.url, ivImage, progress = null, modification = { request -> MlsViewHolderBindImage(this@ViewHolder)(this, request) })
            // The position captured at bind time is passed on, so rows must be rebound after items
            // move.
            itemView.setOnClickListener { MlsViewHolderOnIndex(this@Mls, this)(position) }
        }
    }
}
