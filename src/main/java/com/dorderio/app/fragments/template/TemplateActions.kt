/*
 * Handles the pick of a template from a list and decides what to do with it. It may fetch company
 * permissions first, open the template's pages, check premium ownership and credit, hand off to an
 * installed Dorderio app, or create a design on the server and open the design editor.
 * Implementers supply the fragment, the item list, the flow, the format lookup and shared mutable
 * state such as project, restrictions and restrictedTemplate, which the default methods read and
 * write. select is the entry point and can call itself again once async loads finish. It passes
 * into load, which builds editor parameters and then either creates a design or starts
 * DesignEditorActivity with JavaScript to run. onEventMainThread turns posted events back into
 * select or load calls, and isDataTooOld and updateDataAge compare and store a version number read
 * from a versioned endpoint path.
 */
package com.dorderio.app.fragments.template

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DialogScreen
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.AppConfig as Servers
import com.dorderio.app.activity.AvailableCreditActivity
import com.dorderio.app.activity.TemplateAutomationActivity
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.activity.main.ViewerActivity
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Campaign
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.GridTemplate
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.RestrictedTemplate
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.network.ExpensesRepository
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.postEvent
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.availableCredit
import com.dorderio.app.utilities.canAutomatePremium
import com.dorderio.app.utilities.canShowDorderioTemplates
import com.dorderio.app.utilities.companyFlowEnabled
import com.dorderio.app.utilities.companyId
import com.dorderio.app.utilities.emptyJson
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.isPremiumSubscriber
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.utilities.isWattpadFlow
import com.dorderio.app.utilities.launchInFragment
import com.dorderio.app.utilities.loadCredit
import com.dorderio.app.utilities.openUpgrade
import com.dorderio.app.utilities.showError
import com.dorderio.app.utilities.showLockedFeature
import com.dorderio.app.utilities.showSupportOptions
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.app.utilities.userPrefs
import com.dorderio.app.utilities.usesCredit
import com.dorderio.app.utilities.workspaceId
import com.dorderio.app.widget.TemplateOptions
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.Config
import com.dorderio.core.base.getStringPref
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.args
import com.dorderio.core.util.index
import com.dorderio.core.util.intentFor
import com.dorderio.core.util.isAlive
import com.dorderio.core.util.isAttachedToActivity
import com.dorderio.core.util.isShowing
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.log
import com.dorderio.core.util.logDebug
import com.dorderio.core.util.logException
import com.dorderio.core.util.reportException
import com.dorderio.core.util.startActivity
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.toWebUri
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.max

/**
 * Implementers must provide the abstract properties plus reloadOwnedTemplates, notifyItemChanged
 * and getLayoutFormat; every other member has a default body here.
 */
interface TemplateActions {
    /**
     * Defaults to the app-wide repository; select uses it to refresh expenses before deciding on a
     * premium template.
     */
    val expensesRepository: ExpensesRepository
        get() = Dorderio.expensesRepository
    val fragment: ScreenFragment
    /**
     * Storage key under which updateDataAge saves the data version and against which isDataTooOld
     * compares.
     */
    val dataKey: String
    val templateItems: List<TemplateItem>
    /**
     * Also decides whether isDataTooOld queries the "dorderio" company instead of the current
     * company, and is forwarded to child screens as argShowAll.
     */
    var showAll: Boolean
    /**
     * load branches on this: CREATE makes a new design on the server, ADD_PAGE flows add a page to
     * the project, and CHANGE_TEMPLATE flows replace the template of the page at fragment.index.
     */
    var flow: PickTemplateFlow
    /**
     * The change-template flows dereference this with !!, so it must be set before load runs in
     * those flows.
     */
    var project: Project?
    var selectedLayoutFormat: LayoutFormat?
    var restrictedTemplate: RestrictedTemplate?
    var restrictions: JSONObject?
    var redirectToDorderio: Boolean
    val companyFlow: Boolean
        get() = companyFlowEnabled()
    /**
     * When true, the list holds the pages of one restricted template mixed with other items, so
     * list positions are turned into page numbers by subtracting the non-RestrictedTemplate items
     * before them.
     */
    val isShowingPages: Boolean
        get() = false
    /**
     * A collection-preview format blocks picking entirely: select then only shows the
     * locked-feature prompt.
     */
    val isPreviewCollection: Boolean
        get() = selectedLayoutFormat?.isCollectionPreview == true

    fun reloadOwnedTemplates()
    fun notifyItemChanged(position: Int)

    /**
     * restrictions defaults to the shared property; a null value in the company flow triggers a
     * permissions fetch, after which select calls itself again with the loaded permissions.
     * showOptions shows the options dialog instead of loading, and skipViewer is passed through to
     * load.
     */
    fun select(
        v: View?,
        position: Int,
        item: TemplateItem,
        restrictions: JSONObject? = this.restrictions,
        showOptions: Boolean = false,
        skipViewer: Boolean = false
    ) {
        // The branches are tried in a fixed order: preview block, permissions fetch, pages screen,
        // premium and credit check, grid set screen, then the final launch. Each earlier branch
        // either returns or hands control to an async callback.
        try {
            val format = getLayoutFormat(item)
            if (isPreviewCollection) {
                fragment.activity.showLockedFeature("Pick locked template")
            } else if (!redirectToDorderio && item is RestrictedTemplate && !isShowingPages && companyFlow && restrictions == null
                && (item.hasMultiplePages || item.hasRestrictions)
            ) {
                // Reached only while restrictions is null, so the recursive call made with
                // non-null permissions skips this branch and cannot loop.
                fragment.setProgressVisibility(View.VISIBLE)
                FirestarterK<JSONObject>(
                    fragment.lifecycleScope,
                    String.format("brand/companies/%1\$s/templates/%2\$s/templatepermissions/me", companyId(), item.id),
                    host = Servers.apiUrl
                ) { result ->
                    fragment.setProgressVisibility(View.GONE)
                    // A null result counts as failure and only shows the generic error; select is
                    // not retried.
                    val permissions = result.result
                    if (permissions != null) {
                        // Sends the loaded permissions tagged with the template id to whatever
                        // listens for cmdRestrictionsLoaded.
                        Event("cmdRestrictionsLoaded", item = permissions, id = item.id).send()
                        if (showOptions) {
                            val campaign = findCampaign(item)
                            // Handled by this interface's own cmdShowTemplateOptions branch in
                            // onEventMainThread, which opens the TemplateOptions dialog.
                            Event(
                                "cmdShowTemplateOptions", campaign?.title, position,
                                item = item.hasOptions, flag = campaign?.isPrivate, id = item.id
                            ).send()
                        } else {
                            // Re-enters with permissions as the restrictions argument, so the
                            // checks below now see the company's rules for this template.
                            select(v, position, item, permissions, showOptions, skipViewer)
                        }
                    } else {
                        fragment.showError()
                    }
                }
            } else {
                // The pages label lets return@pages skip to the checks after this block, while a
                // plain return leaves select entirely.
                run pages@{
                    // In the company flow a multi-page template opens its pages only when
                    // function_add_page is allowed; outside it the function check is not needed.
                    if (!redirectToDorderio && item is RestrictedTemplate && !isShowingPages && item.hasMultiplePages
                        && (!companyFlow || isFunctionAllowed(restrictions, "function_add_page"))
                    ) {
                        // In the CREATE flow outside generated templates, a free template, a
                        // subscriber, an owned template or a free format skips the pages screen
                        // and falls through to the normal path.
                        if (fragment.screen != Screen.GENERATED_TEMPLATES && flow == PickTemplateFlow.CREATE) {
                            if (!item.isPremium || isPremiumSubscriber()) return@pages
                            if (Cache.ownedTemplateIds.contains(item.id) || format != null && format.isFree) return@pages
                        }

                        // Same condition as above, so it is reached only for an unowned premium
                        // template with a non-free format and no subscription; that case goes to
                        // the viewer with the credit it needs.
                        if (fragment.screen != Screen.GENERATED_TEMPLATES && flow == PickTemplateFlow.CREATE) {
                            fragment.startActivity<ViewerActivity>(
                                *baseIntentParams(item).toPairArray(),
                                "argRequiredCredit" to item.requiredCredit(format)
                            )
                            return
                        }

                        // Open the same screen again to pick from the template's pages
                        val activity = fragment.toolbarActivity
                        if (activity != null) {
                            // Recreates the current screen type with this item's params, so the
                            // same fragment class lists the template's pages; the !! assumes the
                            // fragment has a screen.
                            val pagesScreen = fragment.screen!!.create().withArgs(*baseIntentParams(item).toPairArray())
                            // Passes the already loaded permissions on so the pages screen does
                            // not start with null restrictions and fetch them again.
                            if (restrictions != null) pagesScreen.args.putString("argRestrictions", restrictions.toString())
                            activity.replaceScreen(pagesScreen, R.id.container, Transition.OPEN, true, true)
                        }
                        return
                    }
                }

                // Premium check for the personal flow only: signed-in users without a subscription
                // picking a premium design template.
                if (!redirectToDorderio && !companyFlow && item is DesignTemplate && isSignedIn() && item.isPremium && !isPremiumSubscriber()) {
                    // Owned templates and templates in a free format skip the check and continue
                    // to the launch below.
                    if (!Cache.ownedTemplateIds.contains(item.id) && (format == null || !format.isFree)) {
                        fragment.setProgressVisibility(View.VISIBLE)
                        // Two loads run in parallel, and each sets its flag and calls
                        // checkCompletion. Credit starts as loaded when the account does not use
                        // credit, so only the expenses fetch then gates the decision.
                        var creditLoaded = !usesCredit()
                        var expensesLoaded = false
                        var ownedTemplatesHaveChanged = false
                        var error = false

                        // Acts only on the call where both flags are true. Progress is hidden even
                        // if the fragment is gone, but the UI decision runs only while the
                        // fragment is alive.
                        fun checkCompletion() {
                            if (creditLoaded && expensesLoaded) fragment.setProgressVisibility(View.GONE)
                            if (creditLoaded && expensesLoaded && fragment.isAlive) {
                                if (error) {
                                    fragment.showError()
                                } else {
                                    val template = item as DesignTemplate
                                    // After the expenses refresh the template may now be in the
                                    // owned cache, so select re-enters and this time passes the
                                    // ownership test.
                                    if (Cache.ownedTemplateIds.contains(template.id)) {
                                        select(v, position, item, restrictions, showOptions)
                                    } else if (fragment.screen != Screen.GENERATED_TEMPLATES
                                        && flow == PickTemplateFlow.CREATE && item is RestrictedTemplate
                                    ) {
                                        fragment.startActivity<ViewerActivity>(
                                            *baseIntentParams(item).toPairArray(),
                                            "argRequiredCredit" to template.requiredCredit(format)
                                        )
                                    } else if (availableCredit() < template.requiredCredit(format)) {
                                        Analytics.track(
                                            "Insufficient credits for template",
                                            mapOf(
                                                "format" to (format?.key ?: template.formatId.toString()),
                                                "template" to ((item as? RestrictedTemplate)?.restrictedId
                                                    ?: template.name ?: template.id.toString())
                                            )
                                        )
                                        fragment.toolbarActivity?.openUpgrade("Pick premium template")
                                    } else if (usesCredit()) {
                                        fragment.lifecycleScope.launchSafely {
                                            val previewUrl = if (v == null) null else loadPreviewUrl(v, position, item)
                                            val intent = fragment.intentFor<AvailableCreditActivity>(
                                                *baseIntentParams(item).toPairArray(),
                                                "argRequiredCredit" to (item as DesignTemplate).requiredCredit(format)
                                            )
                                            if (intent != null) {
                                                // The extra is the zero-based page index. For items
                                                // [Grid, Restricted, Restricted] at position 2, one
                                                // non-page item precedes it, so the index is 1.
                                                if (isShowingPages) {
                                                    intent.putExtra(
                                                        "index",
                                                        position - templateItems.subList(0, position).count { it !is RestrictedTemplate }
                                                    )
                                                }
                                                if (previewUrl != null) intent.putExtra("argPreviewUrl", previewUrl.toString())
                                                fragment.startActivity(intent)
                                            }
                                        }
                                    } else {
                                        fragment.toolbarActivity?.openUpgrade("Pick premium template")
                                    }
                                }
                            }
                            // Raised only when the expenses fetch reported a change; this
                            // interface handles the event by calling reloadOwnedTemplates.
                            if (creditLoaded && expensesLoaded && ownedTemplatesHaveChanged) {
                                postEvent("cmdNotifyOwnedTemplatesChanged")
                            }
                        }

                        // A failed fetch still counts as loaded so checkCompletion can run; the
                        // failure is carried in error and shown instead of a decision.
                        fragment.activity?.lifecycleScope?.launch {
                            val expenses = expensesRepository.fetchExpenses()
                            if (!expenses.success) error = true
                            ownedTemplatesHaveChanged = expenses.changed
                            expensesLoaded = true
                            checkCompletion()
                        }

                        if (!creditLoaded) {
                            // A null credit marks the pair as failed, but it still completes so
                            // the progress indicator is hidden.
                            fragment.toolbarActivity?.loadCredit { credit ->
                                if (credit == null) error = true
                                creditLoaded = true
                                checkCompletion()
                            }
                        }
                        // The rest of select's decision happens later inside checkCompletion.
                        return
                    }
                }

                // A grid template with no photos is not loaded. It opens the GRID_TEMPLATES screen
                // with the same params minus both template entries.
                if (!redirectToDorderio && item is GridTemplate && item.photos.length() == 0) {
                    val params = baseIntentParams(item).toMutableMap()
                    params.remove("argTemplate")
                    params.remove("argRestrictedTemplate")
                    fragment.toolbarActivity?.replaceScreen(
                        Screen.GRID_TEMPLATES.create().withArgs(*params.toPairArray()),
                        R.id.container, Transition.OPEN, true, true
                    )
                } else {
                    fragment.lifecycleScope.launchSafely {
                        // The hand-off happens only if either app is installed. Otherwise
                        // execution falls through, and since redirectToDorderio is set it ends in
                        // ViewerActivity.
                        if (redirectToDorderio && (format != null || item is DesignTemplate)) {
                            val activity = fragment.activity
                            if (activity != null
                                && (App.DORDERIO.isInstalled(activity) || App.DORDERIO_PRO.isInstalled(activity))
                            ) {
                                // For example, a format with campaignId 5 and id 12 gives
                                // "campaign/5/format/12", appended to webUrl + "create/".
                                val path = if (format != null) {
                                    "campaign/" + format.campaignId + "/format/" + format.id
                                } else {
                                    "format/" + (item as DesignTemplate).formatId
                                }
                                val intent = Intent(Intent.ACTION_VIEW, (Servers.webUrl + "create/" + path).toWebUri())
                                val currentActivity = fragment.activity
                                // The Pro app is chosen whenever it is installed, even if the
                                // standard app is also present.
                                val usePro = currentActivity != null && App.DORDERIO_PRO.isInstalled(currentActivity)
                                intent.setPackage((if (usePro) App.DORDERIO_PRO else App.DORDERIO).packageName)
                                fragment.startActivity(intent)
                                return@launchSafely
                            }
                        }

                        if (!redirectToDorderio && isSignedIn()) {
                            if (showOptions) {
                                val campaign = findCampaign(item)
                                // This cast throws for non-restricted items when showOptions is
                                // set; the outer catch then reports it.
                                val templateId = (item as RestrictedTemplate).id
                                Event(
                                    "cmdShowTemplateOptions", campaign?.title, position,
                                    item = item.hasOptions, flag = campaign?.isPrivate, id = templateId
                                ).send()
                            } else {
                                // Mirrors the premium rule above: an unowned premium template in a
                                // non-free format costs its required credit, and every other case
                                // costs 0.
                                val usingCredit = if (item is DesignTemplate && isSignedIn() && item.isPremium && !isPremiumSubscriber()) {
                                    if (!Cache.ownedTemplateIds.contains(item.id) && (format == null || !format.isFree)) {
                                        item.requiredCredit(format)
                                    } else {
                                        0
                                    }
                                } else {
                                    0
                                }
                                load(position, item, v, format, restrictions, usingCredit, skipViewer = skipViewer)
                            }
                        } else {
                            // Signed-out users, and redirects with neither app installed, only get
                            // the viewer.
                            fragment.startActivity<ViewerActivity>(*baseIntentParams(item).toPairArray())
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates. Any other error
            // is reported with the view, position and list size, and support options are shown.
            throw e
        } catch (t: Throwable) {
            reportException(Exception("view: ${fragment.view}, position: $position, items.size: ${templateItems.size}", t))
            fragment.toolbarActivity?.showSupportOptions(exception = t)
        }
    }

    /**
     * Returns null by default; implementers can override it to give AvailableCreditActivity a
     * preview image for the picked item.
     */
    suspend fun loadPreviewUrl(v: View, position: Int, item: TemplateItem): Uri? = null

    /**
     * Builds the project and editor parameters for the item, then dispatches on flow. Defaults
     * take the format from getLayoutFormat, and the credit from the design template's required
     * credit, or 1 for other item types.
     */
    fun load(
        position: Int,
        item: TemplateItem,
        itemView: View? = null,
        format: LayoutFormat? = getLayoutFormat(item),
        restrictions: JSONObject? = this.restrictions,
        usingCredit: Int = (item as? DesignTemplate)?.requiredCredit(format) ?: 1,
        previewOverrideUrl: String? = null,
        useCreditStartingOnPage: Int? = null,
        skipViewer: Boolean = false
    ) {
        try {
            // Blank means a grid, or a design template with id 0; these start from a size rather
            // than an existing design.
            val blankTemplateOrGrid = item is GridTemplate || item is DesignTemplate && item.id == 0L
            // A lambda, so each use builds its own size object from the format's width, height and
            // unit.
            val sizeJson = {
                emptyJson().put("width", format?.width).put("height", format?.height).put("unit", format?.unit)
            }
            // A numeric format id wins; a non-numeric or missing one falls back to the design
            // template's formatId, and 0 means no format.
            val formatId = format?.id?.toLongOrNull() ?: (item as? DesignTemplate)?.formatId ?: 0L
            var templateId: Long? = null
            var startAtPage: Int? = null
            val projectParams = emptyJson()
            val editorParams: JSONObject? = when (item) {
                is RestrictedTemplate -> {
                    templateId = item.id
                    // A one-based page number. For items [Grid, Restricted, Restricted] at
                    // position 2, this gives 2 - 1 + 1 = 2.
                    val page = if (isShowingPages) {
                        position - templateItems.subList(0, position).count { it !is RestrictedTemplate } + 1
                    } else {
                        // Outside the pages list, the page is the one credit use starts on, or 1.
                        useCreditStartingOnPage ?: 1
                    }
                    startAtPage = page
                    // For example, {"restricted":{"page":2,"id":<restrictedId>}}, later passed to
                    // AppBridge.design.set('template', ...).
                    JSONObject().put("restricted", JSONObject().put("page", page).put("id", item.restrictedId))
                }
                is DesignTemplate -> if (!blankTemplateOrGrid) {
                    JSONObject().put("size", sizeJson()).put("designed", JSONObject().put("id", item.id))
                } else {
                    // In the company flow a blank design is created from the current
                    // restrictedTemplate. That makes templateId non-null, so no format is added to
                    // projectParams.
                    if (companyFlow) templateId = restrictedTemplate?.id
                    null
                }
                is GridTemplate -> {
                    // Grid params carry the photo count and the item's index in its set, plus the
                    // size and, when known, the format id.
                    val gridParams = JSONObject().put(
                        "grid",
                        JSONObject().put("number_of_photos", item.photos.length()).put("index_in_set", item.indexInSet)
                    )
                    gridParams.put("size", sizeJson())
                    if (formatId != 0L) gridParams.put("format", formatId)
                    gridParams
                }
                else -> null
            }

            // Without a template the server needs a size: either the numeric format id or a custom
            // width, height and unit.
            if (templateId == null) {
                if (formatId != 0L) projectParams.put("format", formatId)
                else projectParams.put("custom_format", sizeJson())
            }

            val activity = fragment.toolbarActivity
            // Continues when there is no toolbar activity and when it is not finishing; only a
            // finishing activity stops the launch.
            if (activity == null || !activity.isFinishing) {
                when (flow) {
                    PickTemplateFlow.CHANGE_TEMPLATE, PickTemplateFlow.EDITOR_CHANGE_TEMPLATE -> {
                        // argEditorCurrentPage is one-based, so currentPage is zero-based like
                        // fragment.index and can be compared with it.
                        val currentPage = fragment.args.getInt("argEditorCurrentPage") - 1
                        val index = fragment.index
                        // Built from project.pages[index], so a null project or an out-of-range
                        // index throws here and is handled by the catch below.
                        val moveToPageJs = "AppBridge.editor.call('page', 'move_to', {'design_id': " +
                                project!!.pages[index].id + "} )"
                        val setTemplateJs = "AppBridge.design.set('template', $editorParams)"
                        val intent = fragment.intentFor<DesignEditorActivity>(
                            "argProject" to project!!.toJson(),
                            "argEditorCurrentPage" to index + 1,
                            "argOnEditorLoadedJsStringToRun" to
                                    if (flow != PickTemplateFlow.EDITOR_CHANGE_TEMPLATE || currentPage == index) setTemplateJs
                                    else moveToPageJs
                        )?.apply {
                            if (flow == PickTemplateFlow.EDITOR_CHANGE_TEMPLATE && currentPage != index) {
                                putExtra("argOnPageChangedJsStringToRun", setTemplateJs)
                            }
                            // Brings an existing editor instance forward instead of stacking a new
                            // one.
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        }
                        if (intent != null) {
                            // In the editor flow this activity returns RESULT_OK and finishes
                            // after the editor starts; the plain flow waits for a result instead.
                            if (flow == PickTemplateFlow.EDITOR_CHANGE_TEMPLATE) {
                                fragment.toolbarActivity?.run {
                                    startActivityAndThen(intent) {
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    }
                                }
                            } else {
                                fragment.startActivityForResult(intent, 9100)
                            }
                        }
                    }
                    // The boolean passed here is true only when a credit start page was given, as
                    // happens from cmdUseCreditOnTemplate.
                    PickTemplateFlow.ADD_PAGE, PickTemplateFlow.EDITOR_ADD_PAGE -> loadEditorForProjectAndSetFormatAndParams(
                        position, item, itemView, format, true, project, previewOverrideUrl, blankTemplateOrGrid,
                        editorParams, usingCredit = useCreditStartingOnPage != null, skipViewer = skipViewer
                    )
                    // The callback runs after the server creates the design. It receives the new
                    // design id, while the project it gets is null, as createProjectFromTemplate
                    // passes it.
                    PickTemplateFlow.CREATE -> createProjectFromTemplate(
                        position, item, templateId, formatId, (item as? DesignTemplate)?.isPremium == true,
                        usingCredit, projectParams
                    ) { project, projectId, folderId ->
                        if (flow == PickTemplateFlow.CREATE) {
                            if (companyFlow && isFunctionAllowed(restrictions, "function_change_page_order")) {
                                // With page reordering allowed, a project with fewer than two
                                // pages drops the start page. The null project from
                                // createProjectFromTemplate counts as 0 pages, so startAtPage is
                                // always cleared here.
                                if ((project?.pages?.size ?: 0) < 2) startAtPage = null
                            }
                        } else {
                            startAtPage = null
                        }
                        // Editor params are passed only for blank, grid or template-based designs.
                        // A non-restricted design template with an id gets null params here.
                        loadEditorForProjectAndSetFormatAndParams(
                            position, item, itemView, format, false, project, previewOverrideUrl, blankTemplateOrGrid,
                            if (blankTemplateOrGrid || templateId != null) editorParams else null, projectId,
                            startAtPage, folderId, useCreditStartingOnPage != null, skipViewer
                        )
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // Reports the item, hides progress and offers support options; as in select,
            // cancellation is rethrown first.
            reportException(Exception("Template $item", t))
            fragment.setProgressVisibility(View.GONE)
            fragment.activity?.showSupportOptions(exception = t)
        }
    }

    fun getLayoutFormat(template: TemplateItem): LayoutFormat?

    fun findCampaign(template: TemplateItem): Campaign? {
        // Null when the item has no format or the format has no campaign id; otherwise the first
        // campaign with that id.
        val campaignId = getLayoutFormat(template)?.campaignId ?: return null
        return Dorderio.formatsRepository.campaigns.firstOrNull { it.id == campaignId }
    }

    /**
     * Shared extras for every screen this interface opens. argTemplate is set only for
     * non-restricted items, and "item" carries this instance's hashCode so cmdUseCreditOnTemplate
     * can find its way back here.
     */
    fun baseIntentParams(
        item: TemplateItem,
        currentPage: Int? = null,
        layoutFormat: String? = null,
        restrictedTemplate: String? = null
    ): Map<String, Any?> = mapOf(
        "argLayoutFormat" to (layoutFormat ?: (getLayoutFormat(item) ?: selectedLayoutFormat)?.toJsonString()),
        "argRestrictedTemplate" to (restrictedTemplate ?: (item as? RestrictedTemplate)?.toJsonString()),
        "argTemplate" to (if (item is RestrictedTemplate) null else item.toJsonString()),
        "argShowAll" to showAll,
        "argProject" to project?.toJson(),
        "argEditorCurrentPage" to (currentPage ?: fragment.arguments?.getInt("argEditorCurrentPage") ?: 0),
        "argPickTemplateFlowType" to flow,
        "index" to fragment.index,
        "item" to hashCode()
    )

    /**
     * Turns a map into pairs so it can be spread into the vararg extras of startActivity,
     * intentFor and withArgs.
     */
    fun <K, V : Any> Map<K, V?>.toPairArray(): Array<Pair<K, V?>> {
        return toList().toTypedArray()
    }

    /**
     * Turns posted commands into actions. Branches that act on a list item first check that the
     * item at event.number still has event.id, so a stale position is ignored.
     */
    fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdNotifyOwnedTemplatesChanged" -> reloadOwnedTemplates()
            "cmdStartTemplateAutomationActivity" -> if (fragment.isShowing && event.flag != true) {
                val item = templateItems.getOrNull(event.number)
                if (item is RestrictedTemplate && item.id == event.id) {
                    // Premium templates need automation rights, or else the upgrade screen opens.
                    if (item.isPremium && !canAutomatePremium()) {
                        fragment.activity.openUpgrade("Automate premium template")
                    } else {
                        val campaign = findCampaign(item)
                        fragment.startActivity<TemplateAutomationActivity>(
                            "argTemplateId" to item.id,
                            "argCampaignId" to campaign?.id,
                            "text" to campaign?.name
                        )
                    }
                }
            }
            "cmdUseCreditOnTemplate" -> if (event.number == hashCode()) {
                // Uses the event's item, then the shared restrictedTemplate; if both are missing,
                // nothing happens.
                val item = event.item as? TemplateItem ?: restrictedTemplate ?: return
                val pagePosition = if (restrictedTemplate != null) {
                    (event.extra as? Int)?.let { page ->
                        var position = page
                        if (restrictedTemplate != null) {
                            // Translate the page number into a list position by skipping non-page items
                            var restrictedCount = 0
                            var otherCount = 0
                            // For example, a page extra of 2 with items [Grid, R, R, R] steps past
                            // Grid (other 1), R (1) and R (2), then stops, giving position 2 + 1 =
                            // 3.
                            while (restrictedCount < position) {
                                if (templateItems[restrictedCount + otherCount] is RestrictedTemplate) restrictedCount++
                                else otherCount++
                            }
                            position += otherCount
                        }
                        position
                    }
                } else {
                    null
                }
                // Without a page the item's own list index is used; -1 means it is not in the list
                // and nothing loads.
                val position = pagePosition ?: templateItems.indexOf(item)
                if (position > -1) {
                    load(
                        position, item, previewOverrideUrl = event.text,
                        useCreditStartingOnPage = max(1, (event.extra as? Int)?.plus(1) ?: -1)
                    )
                }
            }
            "cmdShowTemplateOptions" -> if (fragment.isShowing) fragment.toolbarActivity?.showDialogScreen(TemplateOptions().withArgs(
                "argCampaignId" to event.value, "index" to event.number, "item" to event.id,
                "argAutomatedTemplate" to event.item, "argAutomatedCollection" to event.flag
            ))
            // The options name the template by its id alone; the intro starts its automation once confirmed.
            "cmdShowTemplateAutomationIntro" -> if (fragment.isShowing) fragment.toolbarActivity?.showDialogScreen(
                DialogScreen.TEMPLATE_AUTOMATION_INTRO.create().withArgs(
                    "argCampaignId" to event.value, "item" to event.requestCode?.toLong(), "argAutomatedCollection" to event.flag,
                    "index" to templateItems.indexOfFirst { it is RestrictedTemplate && it.id.toInt() == event.requestCode }
                )
            )
            "cmdOpenTemplateEdit" -> if (fragment.isShowing) {
                // Re-validated like the automation command before select runs with no view.
                val item = templateItems.getOrNull(event.number)
                if (item is RestrictedTemplate && item.id == event.id) {
                    // A true flag asks load to skip the viewer.
                    select(null, event.number, item, skipViewer = event.flag == true)
                }
            }
        }
    }

    /**
     * Returns true when the server's version is newer than the stored one and false when it is
     * not. It returns null when searching, for the COLLAGE_COLLECTION format, without a format or
     * campaign, for an unversioned host, or when the version cannot be parsed.
     */
    fun isDataTooOld(
        dataKey: String = this.dataKey,
        isSearching: Boolean,
        format: LayoutFormat?,
        campaignId: Long?
    ): Boolean? {
        if (!isSearching && (campaignId != null || format != null && format.key != "COLLAGE_COLLECTION")) {
            val company = if (showAll && canShowDorderioTemplates()) "dorderio" else companyId()
            val endpoint = if (format != null) {
                String.format("brand/companies/%1\$s/formats/%2\$s/templates?consume", company, format.id)
            } else {
                String.format("brand/companies/%1\$s/campaigns/%2\$s/templates?consume", company, campaignId)
            }
            // The repository maps the endpoint to a path and host; only the versioned host puts a
            // version after the last '?'.
            val (path, host) = Dorderio.versionedEndpointsRepository.getEndpoint(endpoint)
            if (host == Servers.versionedApiUrl) {
                return try {
                    // For example, a path ending "?1700" with 1699 stored gives true; nothing
                    // stored counts as 0.
                    path.substringAfterLast('?').toLong() > (Config.storage?.getLong(dataKey) ?: 0L)
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    logException(Log.WARN, t)
                    null
                }
            }
        }
        return null
    }

    /**
     * Saves the version after the last '?' of a versioned templates path. It returns Unit once
     * saved, and null for other hosts, missing storage or an unparsable version.
     */
    fun updateDataAge(dataKey: String = this.dataKey, templatesApi: Pair<String, String>): Unit? {
        if (templatesApi.second == Servers.versionedApiUrl) {
            return try {
                Config.storage?.putLong(dataKey, templatesApi.first.substringAfterLast('?').toLong())
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                logException(Log.WARN, t)
                null
            }
        }
        return null
    }

    /**
     * Posts a new design to the workspace and, on success, calls action with a null project, the
     * new design id and the current folder id. On failure it hides progress and shows the error.
     */
    private fun createProjectFromTemplate(
        position: Int,
        item: TemplateItem,
        templateId: Long?,
        formatId: Long,
        premium: Boolean,
        usingCredit: Int,
        joParams: JSONObject = emptyJson(),
        action: (project: Project?, projectId: String, folderId: Long) -> Unit
    ) {
        fragment.setProgressVisibility(View.VISIBLE)

        val hasPremium = isPremiumSubscriber()
        val folderId = Folder.currentId()

        // A template id takes priority, so the format is sent only for designs not based on a
        // template; 0 means no format.
        if (templateId != null)
            joParams.put("template", templateId)
        else if (formatId != 0L)
            joParams.put("format", formatId)

        // Folder id 0 is not sent.
        if (folderId != 0L)
            joParams.put("folder", folderId)

        // Designs created from the generated-templates screen ask the server to replace
        // placeholders.
        if (fragment.screen == Screen.GENERATED_TEMPLATES)
            joParams.put("replace_placeholders", true)

        if (isWattpadFlow()) {
            val wattpadParams = userPrefs().getStringPref("prefsKeyWattpadParams")
            // The check ignores case, and the replace rewrites any casing to "storyId=" so the
            // case-sensitive substring calls find it. For example, "StoryId=42&x=1" yields "42".
            if (wattpadParams.contains("storyId=", true)) {
                // Keep only the story id value from the stored parameters
                joParams.put(
                    "external_reference",
                    wattpadParams.replace("storyId=", "storyId=", true).substringAfter("storyId=").substringBefore('&')
                )
            }
        }

        FirestarterK<JSONObject>(
            url = String.format("brand/companies/%s/designs", workspaceId()),
            body = joParams.toRequestBody(),
            host = Servers.apiUrl,
            method = MethodType.POST
        ) { result ->
            val design = result.result
            if (design != null) {
                action(null, design.optString("id"), folderId)
            } else {
                fragment.setProgressVisibility(View.GONE)
                fragment.showError()
            }
        }
    }

    /**
     * Chooses the JavaScript the editor should run when it loads, then starts DesignEditorActivity
     * with it, the project and the start page. Only the first matching branch sets the script.
     */
    private fun loadEditorForProjectAndSetFormatAndParams(
        position: Int,
        item: TemplateItem,
        itemView: View?,
        format: LayoutFormat?,
        addToProject: Boolean,
        project: Project?,
        previewOverrideUrl: String?,
        blankTemplateOrGrid: Boolean,
        params: JSONObject?,
        projectId: String? = null,
        startAtPage: Int? = null,
        folderId: Long = Folder.currentId(),
        usingCredit: Boolean = false,
        skipViewer: Boolean = false
    ) {
        log("PickTemplate: loadEditorForProjectAndSetFormatAndParams: pid:${project?.encodedId}, params: $params")
        log("flow: $flow, project: ${project?.encodedId}, format: ${format?.key}, params: $params")

        var jsString: String? = null
        // Empty when fragment.index is negative; otherwise a one-based page number, so index 2
        // gives "'page_number': 3, ".
        val pageParams = if (fragment.index < 0) {
            ""
        } else {
            "'page_number': ${fragment.index + 1}, "
        }

        var url: String? = null
        // When adding to the pages list, the new page size comes from the format, then from the
        // project's last page, and finally 1024 by 1024 px.
        if (isShowingPages && (blankTemplateOrGrid || addToProject)) {
            val newPageWidth = format?.width ?: project?.pages?.lastOrNull()?.width ?: 1024
            val newPageHeight = format?.height ?: project?.pages?.lastOrNull()?.height ?: 1024
            val newPageSizeUnit = format?.unit ?: project?.pages?.lastOrNull()?.unit ?: "px"
            val pageSizeJsString = "{ $pageParams'size': {'width': $newPageWidth, 'height': $newPageHeight, 'unit': '$newPageSizeUnit'} }"
            if (blankTemplateOrGrid)
                jsString = "AppBridge.project.call('design', 'add', $pageSizeJsString);"
            else
                jsString = "AppBridge.project.call('design', 'add', $pageSizeJsString).then(function() { AppBridge.design.set('template', $params); });"
        } else if (!companyFlow && projectId == null && format != null) {
            var restUrl = Servers.webUrl

            if (params != null || addToProject) {
                val pageSizeJsString = "{ $pageParams'size' : {'width': ${format.width}, 'height': ${format.height}, 'unit': '${format.unit}'} }"
                if (addToProject && params != null) {
                    val knownFormat = Dorderio.formatsRepository.layoutFormats().firstOrNull {
                        it.id == format.id && it.height == format.height && it.width == format.width && it.unit == format.unit
                    }
                    // An add whose size matches no known format exactly is marked to keep its
                    // stage size.
                    if (knownFormat == null) params.put("keep_stage_size", true)
                    jsString = "AppBridge.project.call('design', 'add', $pageSizeJsString).then(function() { AppBridge.design.set('template', $params); });"
                } else if (addToProject) {
                    jsString = "AppBridge.project.call('design', 'add', $pageSizeJsString);"
                } else {
                    jsString = "AppBridge.design.set('template', $params);"
                }

                // Sent only when a script was built in this branch.
                Event("cmdEditorClearCache").send()
                logDebug("jsString: " + jsString)
            }

            if (!addToProject) {
                restUrl += "editor/create" + "?d=dorderio" + "&clean=true" +
                        "&width=" + format.width +
                        "&height=" + format.height +
                        "&unit=" + format.unit
            } else {
                // Adding needs a project; without one the problem is reported, the error is shown
                // and the editor is not started.
                if (project == null) {
                    reportException(Exception("No project in loadEditorForProjectAndSetFormatAndParams add flow"))
                    fragment.showError()
                    return
                }
                restUrl += "editor/" + "?id=" + project.encodedId + "&clean=true"
            }

            url = restUrl
        } else if (startAtPage != null) {
            // A design created from a template opens at the chosen page instead of setting a
            // template.
            jsString = "AppBridge.editor.call('page', 'move_to', {'page_number' : ${startAtPage}} );"
        } else if (params != null && (item !is RestrictedTemplate ||
                    companyFlow && (isShowingPages || item.pages.size == 1))) {
            // The template is set directly for non-restricted items, or in the company flow when
            // showing pages or when the template has a single page.
            jsString = "AppBridge.design.set('template', $params);"
        }

        val restricted = item as? RestrictedTemplate

        // Skipped when the fragment is detached; progress is hidden in the same step that starts
        // the editor.
        if (fragment.isAttachedToActivity) {
            fragment.launchInFragment {
                fragment.setProgressVisibility(View.GONE)
                fragment.startActivity<DesignEditorActivity>(
                    "argProject" to project?.toJson(),
                    "argRestrictedTemplate" to restricted?.toJsonString(),
                    "argEditorCurrentPage" to (startAtPage ?: 1),
                    "argOnEditorLoadedJsStringToRun" to jsString
                )
            }
        }
    }
}
