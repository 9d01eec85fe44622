package com.dorderio.app.activity

import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.Company
import com.dorderio.app.model.Event
import com.dorderio.app.model.MlsResult
import com.dorderio.app.model.TemplateAssetType
import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.app.model.TemplatePlaceholderGroup
import com.dorderio.app.model.TemplatePlaceholdersGroupType
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.Repository
import com.dorderio.app.network.UserRepository
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.activeCompanyIdInt
import com.dorderio.app.utilities.showFeedbackFormAppendingData
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.putJson
import com.dorderio.core.util.showCompat
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fills the placeholders of a template, a campaign ("collection") or a new workspace, one page a
 * placeholder group, and asks the backend to make the designs. Its steps stand in the
 * TemplateAutomationActivity*.kt files: the data loads in fetchData, the request goes out in
 * submitAfterRequest.
 */
class TemplateAutomationActivity : Hilt_TemplateAutomationActivity() {

    // Set by TemplateAutomationActivity_MembersInjector.
    lateinit var repository: Repository
    lateinit var userRepository: UserRepository

    @JvmName("requireRepository")
    fun getRepository(): Repository = repository
    fun repository(): Repository = repository
    @JvmName("requireUserRepository")
    fun getUserRepository(): UserRepository = userRepository

    override val layoutId: Int
        get() = R.layout.activity_template_automation

    val templateId: Long get() = intent.getLongExtra("argTemplateId", -1L)
    var campaignId: Long = -1L
    val collectionId: Long get() = campaignId
    val companyId: Long get() = intent.getLongExtra("argCompanyId", activeCompanyIdInt)

    /** The industry of the workspace that onboarding customizes, for a workspace request. */
    val workspaceForCustomization: String? get() = intent.getStringExtra("argOnboardingWorkspaceForCustomization")

    val requestType: AutomationType
        get() = when {
            workspaceForCustomization != null -> AutomationType.WORKSPACE
            templateId >= 0 -> AutomationType.TEMPLATE
            else -> AutomationType.COLLECTION
        }
    val automationType: AutomationType get() = requestType
    fun automationType(): AutomationType = requestType

    /** The campaign's or workspace's name that the screen was opened with. */
    val defaultName: String get() = intent.getStringExtra("text") ?: getString(R.string.app_name)

    val brandKitContext: BrandKitContext get() = BrandKitContext.current

    /** The keys of the data ("company", "collection", "template" ...) whose load failed. */
    val failedDataKeys = mutableSetOf<String>()

    fun markFailure(key: String, statusCode: Int) {
        if (statusCode in 200..299) failedDataKeys.remove(key) else failedDataKeys.add(key)
    }

    private var company: Ref.ObjectRef<JSONObject> = Ref.ObjectRef()
    private var collection: Ref.ObjectRef<JSONObject> = Ref.ObjectRef()
    private var template: Ref.ObjectRef<JSONObject> = Ref.ObjectRef()

    /** The groups shown, one page each, and the placeholders that the user fills in them. */
    var groups: List<TemplatePlaceholderGroup> = emptyList()
        private set

    /** The visibility of the progress after a submit; a retry sets it again. */
    var afterSubmit: Int = View.GONE
        set(value) {
            field = value
            setProgressVisibility(value)
        }
    var submitted = false
    var requestSent = false
    var wasPinging = false
    val isInactive: Boolean get() = isFinishing || isDestroyed

    var mls: List<MlsResult.Image>? = null
    /** The page of the MLS search that the listing picked last came with; -1 before a pick. */
    var mlsPage: Int = -1
    var mlsIds: List<String>? = null
    var mlsQuery: MlsResult? = null
    var searchQuery: String? = null

    val initialText: String? get() = intent.getStringExtra("argInitialText")
    val inputText: String? get() = inputContainer()?.findViewById<EditText>(R.id.etInput)?.text?.toString()
    fun inputContainer(): View? = findViewById(R.id.llInput)
    fun pagerView(): View? = findViewById(R.id.vp)
    fun searchField(): EditText? = findViewById(R.id.etInput)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        campaignId = intent.getLongExtra("argCampaignId", -1L)
        title = defaultName
        findViewById<View>(R.id.bPublish)?.setOnClickListener { publish() }
        // An address typed in the search field goes to the MLS search page once the typing pauses.
        searchField()?.doAfterTextChanged { text ->
            val query = text?.toString().orEmpty()
            searchField()?.postDelayed(SendChangedSearchQuery(this, query), 500L)
        }
        showLoadingScreen()
        lifecycleScope.launch { fetchData() }
    }

    /** Loads what is still missing: the workspace, the campaign, the template and the user's assets. */
    suspend fun fetchData() = fetchData(
        customizationCompanyLoaded = company.element != null,
        campaignLoaded = collection.element != null,
        templateLoaded = template.element != null || templateId < 0,
        contentAssetsLoaded = false,
        userDetailsLoaded = false,
        userPlaceholderAssetsLoaded = false,
        company = company,
        collection = collection,
        template = template
    )

    /**
     * The placeholders of [template], or of [source] without one, with the labels and limits that
     * [source] (the campaign or the workspace) sets for them, by group.
     */
    fun placeholderGroups(source: JSONObject, template: JSONObject?): List<TemplatePlaceholderGroup>? {
        val placeholders = (template ?: source).optJSONObject("placeholders") ?: return null
        val mapper = PlaceholdersMapper(placeholders, source.optJSONObject("placeholders_config"), source.optJSONObject("user_input_mapping") ?: JSONObject())
        return TemplatePlaceholderGroup.of(placeholders.keys().asSequence().flatMap { mapper(it).orEmpty() }.toList())
    }

    fun showLoadingScreen() {
        findViewById<View>(R.id.bRefresh)?.visibility = View.GONE
        setProgressVisibility(View.VISIBLE)
    }

    fun showErrorScreen(onRetry: () -> Unit) {
        setProgressVisibility(View.GONE)
        findViewById<View>(R.id.bRefresh)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { onRetry() }
        }
    }

    /** The workspace that MLS groups take their settings and fonts from is known now. */
    fun showCompany(company: Company?, placeholderGroups: List<TemplatePlaceholderGroup>) {
        if (company != null) title = company.name
        showList(placeholderGroups)
    }

    /** The pages before the groups' own: the MLS search and the picked listing, when a group is filled from a listing. */
    private val firstGroupPage: Int
        get() = if (groups.any { it.type == TemplatePlaceholdersGroupType.MLS }) 2 else 0

    /** The group that the page at [position] fills. */
    fun groupOfPage(position: Int): TemplatePlaceholderGroup? = groups.getOrNull(position - firstGroupPage)

    /** One page a group, after the MLS search and the listing picked in it when a group takes a listing. */
    fun showList(placeholderGroups: List<TemplatePlaceholderGroup>) {
        groups = placeholderGroups
        setProgressVisibility(View.GONE)
        pages.clear()
        titles.clear()
        icons.clear()
        customTabLayouts.clear()
        contentDescriptions.clear()
        if (firstGroupPage > 0) {
            addPage(Screen.MLS, R.string.mls_search)
            addPage(Screen.MLS_TEXT_PICKER, R.string.mls_listing)
        }
        placeholderGroups.forEach { addPage(Screen.TEMPLATE_PLACEHOLDER_FILLER, it.name ?: defaultName) }
        updatePages()
        onPageSelected(selectedPage)
        addOrRemoveBottomSheetFallback()
    }

    /** A page made after a listing was picked gets its pictures too, as those made before got them. */
    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        mls?.let { pageFragment.argumentsInstance.putJson("argMlsImages", it, MlsImagesTypeToken()) }
    }

    /** The search field shows over the MLS search page. */
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        inputContainer()?.isVisible = pages.getOrNull(position) == Screen.MLS
    }

    override fun onResume() {
        super.onResume()
        searchField()?.let { TemplateAutomationActivityOnResumeLambda(this, it)() }
    }

    /**
     * A listing picked in the MLS search (or confirmed in its texts): its texts and pictures fill the MLS groups'
     * placeholders, and the automation keeps it and shows it on its pages.
     */
    override fun onEventMainThread(event: Event) {
        if (event.command != "cmdMlsResultSelected") return super.onEventMainThread(event)
        val listing = event.data as? MlsResult ?: return
        groups.filter { it.type == TemplatePlaceholdersGroupType.MLS }.forEach { it.fillFrom(listing) }
        doAsync(mainDispatcher, lifecycleScope) { onMlsResultSelected(event) }
    }

    fun refreshPager() = updatePages()

    /** The bar at the bottom (the publish button) shows only over a list that loaded. */
    fun addOrRemoveBottomSheetFallback() {
        findViewById<View>(R.id.bPublish)?.visibility =
            if (groups.isNotEmpty() && failedDataKeys.isEmpty()) View.VISIBLE else View.GONE
    }

    /** The request's parameters: each filled placeholder's value under its id. */
    fun requestParams(): JSONObject = JSONObject().apply {
        put("placeholders", JSONObject().apply {
            groups.flatMap { it.entries }.forEach { p -> p.value?.let { put(p.config.id, it) } }
        })
        when (requestType) {
            AutomationType.TEMPLATE -> put("template_id", templateId)
            AutomationType.COLLECTION -> put("campaign_id", campaignId)
            AutomationType.WORKSPACE -> put("industry", workspaceForCustomization)
        }
    }

    /** Sends the request made of what the user filled in. */
    fun publish() {
        submitted = true
        afterSubmit = View.VISIBLE
        resubmit(requestParams(), groups.flatMap { it.entries }.filter { it.deferredLicensing }.toSet())
    }

    fun resubmit(joParams: JSONObject, placeholdersWithDeferredLicensing: Set<TemplatePlaceholder>) {
        lifecycleScope.launch { submitAfterRequest(joParams, getSystemService(NOTIFICATION_SERVICE) as NotificationManager, placeholdersWithDeferredLicensing) }
    }

    /**
     * A request that failed: retry after a connection check, cancel, or contact support with the
     * request's parameters and answer attached.
     */
    fun showRequestError(result: ApiResponse<Any>, joParams: JSONObject, placeholdersWithDeferredLicensing: Set<TemplatePlaceholder>, joFailedRequestParams: JSONObject?) {
        setProgressVisibility(View.GONE)
        val reason = "automation_request_${result.status}"
        alertCompat(getString(R.string.something_went_wrong_please_contact_s, getString(R.string.support_at_app_com))) {
            positiveButton(R.string.retry, TemplateAutomationActivityOnSubmitFailRetry(this@TemplateAutomationActivity, reason, joParams, placeholdersWithDeferredLicensing))
            negativeButton(android.R.string.cancel, TemplateAutomationActivityOnSubmitFailCancel)
            addNeutralButton(getString(R.string.contact_s, Constants.supportName)) {
                showFeedbackFormAppendingData(append = TemplateAutomationActivityOnSubmitFailRequestInfo(joFailedRequestParams, result))
            }
        }.showCompat()
    }

    companion object {
        /** The brand asset types ("filters") that a placeholder takes, or its asset type's own. */
        fun brandAssetFilters(json: JSONObject, assetType: TemplateAssetType): List<BrandKitAssetType> =
            json.optJSONArray("filters")?.let { a -> (0 until a.length()).mapNotNull { i -> BrandKitAssetType.values().firstOrNull { it.name.equals(a.optString(i), true) } } }
                ?: BrandKitAssetType.values().filter { it.name.equals(assetType.name, true) }

        /** The brand assets offered for a placeholder ("assets"), as their JSON objects. */
        fun parseAssets(json: JSONObject, assetType: TemplateAssetType): List<Any>? =
            json.optJSONArray("assets")?.let { a: JSONArray -> (0 until a.length()).mapNotNull { a.optJSONObject(it) } }
    }
}
