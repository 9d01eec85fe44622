/*
 * Lets the user pick one board of a social target from a paged, searchable bottom sheet, and
 * create a new board. Lists are cached in Cache.boards under a key built from the target id and
 * the current search text; fetchItems fills or extends that cache from the remote API, and the
 * list on screen is only touched when the response key still equals the current dataKey. Typing in
 * the search field changes searchQuery after a pause and triggers a refresh, which switches to
 * another cached list. A created board is pushed to the front of each matching cached list.
 */
package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.fragments.PaginatedRecyclerDialogFragment
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.ScheduledPost.BoardEntry
import com.dorderio.app.model.SocialTarget
import com.dorderio.app.model.paginationData
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.SocialNetworkAuthenticator
import com.dorderio.app.utilities.mapObjectsTo
import com.dorderio.app.utilities.showGenericError
import com.dorderio.app.utilities.test.boardPicker
import com.dorderio.core.base.getString2
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.runDelayed
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.getObject
import com.dorderio.core.util.launchUi
import com.dorderio.core.util.logError
import com.dorderio.core.util.setOnEditorDone
import com.dorderio.core.util.onTextChanged
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.clearFocusOnImeDone
import com.dorderio.core.util.setErrorById
import com.dorderio.core.util.textString
import com.dorderio.core.util.toast
import com.dorderio.core.view.SearchFilters
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import java.net.URLEncoder
import kotlin.LazyThreadSafetyMode
import okhttp3.FormBody
import org.json.JSONObject

class BoardPicker : PaginatedRecyclerDialogFragment<BoardEntry>() {
    class TargetTypeToken : TypeToken<SocialTarget>()

    override val name = "Board Picker"
    override val dialogType: DialogScreenFragment.Type
        get() = DialogScreenFragment.Type.SHEET

    /**
     * For a target with id "42" this is "Board Picker_42"; every search key of that target starts
     * with it followed by "_".
     */
    val baseDataKey
        get() = "${name}_${target.id}"

    lateinit var target: SocialTarget
    var searchQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the target from the "item" argument; without it a new SocialTarget built from
        // App.THIS is used, so target is set before any key is built.
        target = arguments?.getObject("item", TargetTypeToken()) ?: SocialTarget(App.THIS, "", "", accessToken = "")
    }

    /**
     * With searchQuery "art" and target id "42" this gives "Board Picker_42_art"; an empty query
     * keeps the base key, so each query has its own cached list.
     */
    val dataKey
        get() = if (searchQuery.isNotEmpty()) "${baseDataKey}_$searchQuery"
        else baseDataKey

    override fun getCache(): List<BoardEntry>? = Cache.boards[dataKey]

    /** Cached boards show at once; a list is fetched only when it wasn't loaded before. */
    override fun setupItems() = refreshFromCache()

    /**
     * refreshTimes is in the companion, so a key loaded once in any picker instance is not fetched
     * again on open; it still shows the cached list.
     */
    override val doInitialRefreshFromNetwork: Boolean
        get() = refreshTimes[dataKey] == null

    /** Marks the boards cached under [key] as loaded now. */
    private fun updateRefreshTime(key: String) {
        refreshTimes[key] = System.currentTimeMillis()
    }

    override val layoutId: Int
        get() = R.layout.dialog_board_picker
    val showRefreshButton: Boolean
        get() = true

    /**
     * View type -1 keeps the base class layout; every other type uses item_board.
     */
    override fun getItemLayoutId(viewType: Int) = if (viewType == -1) super.getItemLayoutId(viewType)
        else R.layout.item_board

    /**
     * View type -1 keeps the base class holder; all other types get a ViewHolder showing the board
     * name.
     */
    override fun createViewHolder(view: View, viewType: Int): RecyclerViewHolder<BoardEntry> = if (viewType == -1) super.createViewHolder(view, viewType)
        else ViewHolder(view)

    /**
     * Sends the tapped entry as a cmdBoardSelected event, then closes the sheet.
     */
    override fun onItemClick(v: View, position: Int) {
        Event("cmdBoardSelected", items[position]).send()
        dismiss()
    }

    override fun fetchItems(reset: Boolean) {
        // The key is taken before the request so the result is stored under the query it was made
        // for, even if the user has typed a new query by the time it returns.
        val key = dataKey
        val pagination = paginationData
        val cursor = pagination.cursor
        // A reset starts from the first page, so the saved cursor is sent only when appending.
        val cursorParam = if (!reset && cursor != null) "&cursor=$cursor" else ""

        val req = buildString {
            if (searchQuery.isNotEmpty()) {
                append("me/search/boards/")
                append(getTokenParam())
                append(cursorParam)
                append("&query=")
                append(URLEncoder.encode(searchQuery, "UTF-8"))
            } else {
                append("me/boards/")
                append(getTokenParam())
                append(cursorParam)
            }
        }

        FirestarterK<JSONObject>(lifecycleScope, req, baseUrl = "https://api.pinterest.com/v1/") {
            val data = it.result

            if (data != null && data.has("data")) {
                val boards = data.getJSONArray("data").mapObjectsTo(ArrayList()) { joBoard ->
                    BoardEntry(joBoard.getString("id"), joBoard.getString("name"), target.id)
                }

                val newPage = data.optJSONObject("page")
                pagination.cursor = newPage?.optStringOrNull("cursor")
                // A page without a cursor is taken as the last one.
                pagination.hasMore = pagination.cursor != null

                // A reset replaces the cached list and stamps its load time; a later page is
                // appended to the list already cached under the same key.
                if (reset) {
                    updateRefreshTime(key)
                    Cache.boards[key] = boards

                    // Only shown if the user is still on the same query.
                    if (key == dataKey)
                        setItems(boards)
                } else {
                    val items = Cache.boards[key]

                    if (items != null)
                        items.addAll(boards)
                    else
                        logError(Exception("Broken pagination for key $key, now is $dataKey"))

                    if (key == dataKey)
                        addItemsAt(itemList.size, boards)
                }
            } else if (it.status == 401) {
                if (key == dataKey)
                    reauthenticate()
            } else if (it.status == 429) {
                if (key == dataKey)
                    toast(getString2(R.string.terrible_failure) + "\n" + getString2(R.string.please_try_again_soon))
            } else if (key == dataKey)
                activity.showGenericError()

            // Runs on every outcome so the spinner never stays on.
            setRefreshing(false)
        }
    }

    private val bCreateBoard: View? by LazyViewBinder(this, R.id.bCreateBoard, true)
    private val flSearch: View? by LazyViewBinder(this, R.id.flSearch, true)
    private val etSearch: TextView? by LazyViewBinder(this, R.id.etSearch, true)
    private val etName: TextView? by LazyViewBinder(this, R.id.etName, true)

    override fun setItems(items: Collection<BoardEntry>?) {
        super.setItems(items)

        launchUi(lifecycleScope) {
            // Depends on the unsearched list, not on the one passed in, so the search field stays
            // visible while a search returns nothing and is hidden only when the target has no
            // boards at all.
            flSearch?.visibility = if (!Cache.boards[baseDataKey].isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun getTokenParam() = "?access_token=${target.accessToken}"

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        boardPicker.boardList.set(recyclerView)
        boardPicker.textField.search.set(etSearch)
        boardPicker.textField.createNewBoard.set(etName)
        boardPicker.button.confirm.set(bCreateBoard)

        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        etSearch?.onTextChanged { s, _, _, _ ->
            val search = s.toString()

            // only search once the text has stayed the same for a moment
            runDelayed(500L) {
                // The text is compared after 500 ms, so only the last of several quick edits
                // starts a search.
                if (etSearch?.textString == search) {
                    searchQuery = search
                    refresh()
                }
            }
        }
        etSearch?.clearFocusOnImeDone()
        etName?.setOnEditorDone {
            bCreateBoard?.callOnClick()
        }
        bCreateBoard?.setOnClickListener {
            // A missing name field ends the click with no action.
            val name = etName?.textString ?: return@setOnClickListener

            if (name.isEmpty()) {
                etName?.setErrorById(R.string.must_not_be_empty)
                return@setOnClickListener
            }

            // Creation is skipped while a load or another creation is running, which avoids
            // sending the same board twice.
            if (isIdle) {
                setRefreshing(true)

                FirestarterK<JSONObject>(path = "boards/${getTokenParam()}", body = FormBody.Builder().add("name", name).build(),
                    baseUrl = "https://api.pinterest.com/v1/") {
                    val result = it.result

                    if (result != null && result.has("data")) {
                        val data = result.getJSONObject("data")

                        etName?.text = null
                        val scheduledItem = BoardEntry(data.getString("id"), data.getString("name"), target.id)

                        // The new board goes to the top of every cached list of this target it
                        // fits, not only the one on screen.
                        Cache.boards.forEach {
                            // For key "Board Picker_42_art" split gives ["Board Picker", "42",
                            // "art"], so index 2 is the search text and the board is added only if
                            // its name matches it; the base key has no index 2 and always takes
                            // the board.
                            if ((it.key == baseDataKey || it.key.startsWith("${baseDataKey}_")) &&
                                (it.key.split('_').getOrNull(2)?.let { destId -> SearchFilters.matches(scheduledItem.name, destId) } ?: true)) {
                                it.value.add(0, scheduledItem)

                                // Only the list on screen also gets the new row at position 0.
                                if (it.key == dataKey)
                                    addItem(0, scheduledItem)
                            }
                        }
                    } else when (it.status) {
                        401 -> reauthenticate()
                        429 -> toast(getString2(R.string.terrible_failure) + "\n" + getString2(R.string.please_try_again_soon))
                        else -> activity.showGenericError()
                    }

                    // Clears the refreshing state whether creation worked or not, so isIdle allows
                    // the next attempt.
                    setRefreshing(false)
                }
            }
        }
    }

    inner class ViewHolder(v: View) : ItemViewHolder(v) {
        private val tvName: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.tvName) }

        override fun bind(position: Int, item: BoardEntry) {
            tvName.text = item.name
        }
    }

    /**
     * Does nothing when the activity is not a SocialNetworkAuthenticator; otherwise it starts
     * sign-in for the target's platform and closes the sheet.
     */
    private fun reauthenticate() = (activity as? SocialNetworkAuthenticator)?.let {
        it.signIn(target.platform)
        dismiss()
    }

    /**
     * Keys are the same dataKey strings as in Cache.boards, and the concurrent map lets network
     * callbacks write times without extra locking.
     */
    companion object {
        /** When each cached list of boards was last loaded from its first page, by key. */
        private val refreshTimes = java.util.concurrent.ConcurrentHashMap<String, Long>()
    }
}
