/*
 * Shows a grid of industries under a search header, lets the user pick one by tapping a tile or
 * choosing a search suggestion, saves it as a user property and then opens
 * TemplateAutomationActivity. Both ways of choosing end in industrySelected, which enables Next
 * and supplies the id that onSubmit sends. Items come from Cache.industryOptions, and an initial
 * network refresh is requested only while that cache is empty. When the template screen returns
 * OK, the host activity is finished. The search text lives in searchQuery so it survives rebinding
 * and recreation.
 */
package com.dorderio.app.fragments.tour

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.postEvent
import com.dorderio.app.activity.TemplateAutomationActivity
import com.dorderio.app.model.Cache
import com.dorderio.app.network.Repository
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.showKeyboard
import com.dorderio.app.utilities.toastError
import com.dorderio.app.utilities.updateUserProperties
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getString
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.doAfterTextChange
import com.dorderio.core.util.resultOk
import com.dorderio.core.util.startActivityForResult
import com.dorderio.core.util.textString
import com.dorderio.core.util.toDisplayText
import com.dorderio.core.view.SearchFilters
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.dorderio.app.model.Industry

class BusinessOnboardingSetupIndustry : SelectableOptionsScreen<Industry>(), AccountSetupListener {

    /**
     * Set when a suggestion is chosen; the next delayed dropdown update for a query of two or more
     * characters clears it and skips reopening the list, since the choice itself changes the
     * field's text.
     */
    private var selectedFromSearch: Boolean = false

    companion object {
        private const val QUERY = "QUERY"
    }

    private val repository: Repository = Dorderio.repository

    override val headerViewCount: Int
        get() = 1

    override val screen = Screen.BUSINESS_ONBOARDING_SETUP_INDUSTRY
    override var showDropOutDialog: Boolean = true

    /**
     * Null keeps Next disabled and makes onSubmit return before doing anything.
     */
    private var industrySelected = MutableStateFlow<Industry?>(null)

    /** Declared in the class, where the EventBus looks for handlers, so that the screen can open and the host's submit reaches it. */
    override fun onEventMainThread(event: com.dorderio.app.model.Event) = super.onEventMainThread(event)

    /**
     * Runs only when both parents report idle; reason is read into a local once, before the
     * asynchronous property update.
     */
    override fun onSubmit() {
        if (isIdle) {
            val industryId = industrySelected.value?.id ?: return
            setProgressVisibility(View.VISIBLE)
            val reason = reason

            // The onResult callback hides the progress and returns true; the trailing block tracks
            // analytics, hides the progress and opens the template screen.
            activity?.updateUserProperties(
                "company_industry" to industryId,
                onResult = {
                    setProgressVisibility(View.GONE)
                    true
                },
            ) {
                Analytics.track(
                    event = "company_industry",
                    data = mapOf("value" to industryId, "reason" to reason),
                )

                setProgressVisibility(View.GONE)

                // Request code 9201 must match the check in onActivityResult; for "text", dashes
                // become underscores before conversion, e.g. "real-estate" becomes "real_estate".
                startActivityForResult<TemplateAutomationActivity>(9201,
                    "argOnboardingWorkspaceForCustomization" to industryId,
                    "argReason" to reason,
                    "text" to industryId.replace('-','_').toDisplayText(),
                    "argSelectedIndustry" to industrySelected.value?.textRes?.getString())
            }
        }
    }

    override fun onSetupFinished() {
    }

    override fun refreshFromNetwork() {
        lifecycleScope.launchSafely {
            val response = repository.fetchIndustries("en")
            // The refresh button appears only when the fetch returned null; refreshDone runs in
            // both branches, after onItemsUpdated on success.
            view?.findViewById<View>(R.id.bRefresh)?.visibility = if (response == null) View.VISIBLE else View.GONE
            if (response == null) {
                refreshDone()
                toastError()
            } else {
                onItemsUpdated(response)
                refreshDone()
            }
        }
    }

    override val doInitialRefreshFromNetwork: Boolean
        get() = getItems().isEmpty()

    override val spanCount: Int
        get() = when {
            // Three columns in the business onboarding flow or on tablets, otherwise two.
            isBusinessOnboardingFlow || isTablet -> 3
            else -> 2
        }

    override fun getItems(): List<Industry> = Cache.industryOptions ?: emptyList()

    override val showEmptyView: Boolean
        get() = false

    override val showRefreshButton: Boolean
        get() = true

    override val hostActivity: ToolbarActivity?
        get() = toolbarActivity

    /**
     * Both supertypes define isIdle, so each is named explicitly and both must be idle.
     */
    override val isIdle: Boolean
        get() = super<SelectableOptionsScreen>.isIdle && super<AccountSetupListener>.isIdle

    // -2 is the view type of the search field header
    override fun getItemLayoutId(viewType: Int): Int =
        when (viewType) {
            -2 -> R.layout.item_industry_search
            else -> R.layout.item_business_type_option
        }

    fun onBindItem(position: Int, item: Industry): Nothing? = null

    override fun onCreateViewHolder(v: View, viewType: Int): BaseViewHolder =
        when (viewType) {
            -2 -> SearchViewHolder(v)
            else -> OptionViewHolder(v)
        }

    inner class SearchViewHolder(v: View) : ItemViewHolder(v) {

        private val etSearch: AutoCompleteTextView by lazy(LazyThreadSafetyMode.NONE) {
            itemView.findViewById<AutoCompleteTextView>(R.id.etSearch)
        }

        /**
         * Limits the keyboard to the first bound update of this holder.
         */
        private var focusOnBind = true

        init {
            // The trimmed query is kept in the fragment's searchQuery so update() and
            // onSaveInstanceState can restore it.
            etSearch.doAfterTextChange { query ->
                searchQuery = query.toString().trim()
                updateSearchAdapter(searchQuery)
            }
            etSearch.setOnItemClickListener { _, searchResult, _, _ ->
                val selectedItem = (searchResult as? ViewGroup)?.getChildAt(0) as? TextView
                val selectedText = selectedItem?.textString()
                val selectedItemModel = Cache.industries?.firstOrNull { it.textRes?.getString() == selectedText || it.label == selectedText }
                if (selectedItemModel != null){
                    // The chosen industry is submitted right away, without waiting for Next.
                    toggleSelection(null)
                    selectedFromSearch = true
                    industrySelected.value = selectedItemModel
                    onSubmit()
                }

            }

            etSearch.setOnClickListener {
                updateSearchAdapter(etSearch.textString())
            }


        }

        override fun update(position: Int) {
            // Puts the remembered query back into the field on every bind.
            etSearch.setText(searchQuery)
            if (focusOnBind) runIfBound(position) {
                focusOnBind = false
                activity?.showKeyboard(etSearch)
            }
        }

        private fun updateSearchAdapter(query: String) {
            // Under two characters, the list is cleared after 100 ms only if the field is still
            // short; typing "r" then "re" quickly leaves the second query's suggestions alone.
            if (query.length < 2) {
                runDelayed(100L) {
                if (etSearch.textString().length < 2) {
                    etSearch.setAdapter(null)
                    etSearch.dismissDropDown()
                }
                }
            } else {
                // Matches name or localized text, ignoring case; suggestions show localized text,
                // falling back to label; a null cache leaves the dropdown as it is.
                val searchResult = Cache.industries?.filter { industry ->
                    industry.name?.contains(query, ignoreCase = true) == true ||
                            industry.textRes?.getString()?.contains(query, ignoreCase = true) == true
                }?.mapNotNull { searchIndustry -> searchIndustry.textRes?.getString() ?: searchIndustry.label } ?: return

                runDelayed(100L) {
                    if (selectedFromSearch){
                        selectedFromSearch = false
                        return@runDelayed
                    }else if (etSearch.textString() == query) {


                        // No results give a null adapter, which clears and dismisses the list;
                        // without an activity the update is abandoned.
                        val adapter = searchResult.takeIf { it.isNotEmpty() }?.let {
                            SearchFilters(
                                activity ?: return@runDelayed ,
                                query,
                                searchResult
                            )
                        }
                        etSearch.setAdapter(adapter)

                        if (adapter != null) {
                            etSearch.showDropDown()
                        } else {
                            etSearch.dismissDropDown()
                        }
                    }
                }
            }
        }

    }

    private var searchQuery = ""
    override val reason: String by lazy { defaultReason() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the query typed before recreation, keeping the default when nothing was saved.
        searchQuery = savedInstanceState?.getString(QUERY) ?: searchQuery
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        // 12 dp of padding on every side of the grid.
        val padding = 12.dpToPx
        recyclerView.setPadding(padding, padding, padding, padding)

        // Each tile selection refreshes the adapter and looks up the first selected id in
        // Cache.industryOptions; an empty selection leaves industrySelected unchanged.
        selectedIds.onEach {
            refreshAdapter()

            if (it.isNotEmpty())
                industrySelected.value = Cache.industryOptions?.get(it.first())
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Next is enabled exactly while an industry is chosen; both collectors stop with the
        // view's lifecycle.
        industrySelected.onEach {
            setNextEnabled(it != null)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so onCreate can restore it.
        outState.putString(QUERY, searchQuery)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 9201 counts; the finish event is posted only when the
        // result carries the workspace extra, but the activity finishes with OK either way.
        if (requestCode == 9201 && resultCode == resultOk) {

            if (data?.hasExtra("argOnboardingWorkspaceForCustomization") == true) {
                postEvent(
                    "cmdFinishedBusinessOnboarding",
                )
            }
            activity?.setResult(resultCode)
            activity?.finish()
        }
    }
}
