/*
 * The template home screen of the create flow turns taps, picker results and search input into
 * screens, dialogs and activities. It extends TemplatesOverview and mixes in the PDF-editing,
 * project-creation and custom-format interfaces, so each lifecycle callback is forwarded to every
 * supertype that defines it. Most work arrives as EventBus events in onEventMainThread. Dialogs
 * and pickers opened here are tagged with this instance's hashCode(), and only results carrying
 * that same value are acted on, so other screens' replies are ignored. Search suggestions are
 * built here, and picking one either writes the query to user preferences for another screen or
 * opens a formats or templates screen.
 */
package com.dorderio.app.fragments.create

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.BottomTab
import com.dorderio.app.Dorderio
import com.dorderio.app.DialogScreen
import com.dorderio.app.DrawerItem
import com.dorderio.app.Screen
import com.dorderio.app.activity.DesktopFeaturesActivity
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.MoreAppsActivity
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.activity.TemplateAutomationActivity
import com.dorderio.app.activity.VideoPickerActivity
import com.dorderio.app.activity.main.CreateProjectEntry
import com.dorderio.app.activity.main.CustomFormatSelection
import com.dorderio.app.activity.main.TeamActivity
import com.dorderio.app.fragments.tour.PdfEditingEntryPoint
import com.dorderio.app.model.CreateFlow
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileSource
import com.dorderio.app.model.HomeSectionType
import com.dorderio.app.model.IElement
import com.dorderio.app.model.TemplateCollection
import com.dorderio.app.model.VideoPart
import com.dorderio.app.model.VideoProject
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.postEvent
import com.dorderio.app.utilities.companyId
import com.dorderio.app.utilities.convertToolsEnabled
import com.dorderio.app.utilities.hasImageLibrary
import com.dorderio.app.utilities.imageToolsEnabled
import com.dorderio.app.utilities.isCompanyUser
import com.dorderio.app.utilities.isPdfEditorApp
import com.dorderio.app.utilities.isPremiumUser
import com.dorderio.app.utilities.isVideoApp
import com.dorderio.app.utilities.pdfToolsEnabled
import com.dorderio.app.utilities.showErrorToast
import com.dorderio.app.utilities.showUpgradeScreen
import com.dorderio.app.utilities.shutterstockEnabled
import com.dorderio.app.utilities.test.projects
import com.dorderio.app.utilities.userId
import com.dorderio.app.utilities.userPrefs
import com.dorderio.app.utilities.userType
import com.dorderio.app.utilities.videoEditorIntent
import com.dorderio.app.utilities.videoToolsEnabled
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.formatString
import com.dorderio.core.base.putString
import com.dorderio.core.util.Search
import com.dorderio.core.util.analyticsName
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.setPaddingBottom
import com.dorderio.core.util.withArguments
import com.dorderio.core.util.withId
import com.dorderio.core.view.SearchSuggestions.Suggestion
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Home : TemplatesOverview(), PdfEditingEntryPoint, CreateProjectEntry, CustomFormatSelection {

  override val screen = Screen.HOME
  override val interspersedAutomatedCollection = true
  override val via: String = "home"

  override fun onViewCreated(savedInstanceState: Bundle?) {
    super.onViewCreated(savedInstanceState)

    val view = requireView()
    // Adds 64 dp on top of whatever bottom padding the layout already has, so 16 dp becomes 16 dp
    // plus 64 dp.
    view.setPaddingBottom(view.paddingBottom + 64.dpToPx)

    // Runs only on a fresh creation, not when state is being restored.
    if (savedInstanceState == null) {
      if (arguments?.containsKey("argTemplatesCollection") == true) {
        // getOrNull turns an ordinal outside the enum's range into null, so nothing is selected.
        // The ALL default is never reached, because the key was already checked.
        val collection = TemplateCollection.values().getOrNull(
          requireArguments().getInt("argTemplatesCollection", TemplateCollection.ALL.ordinal)
        )

        // Removing the argument stops a later view creation with null state, such as returning
        // from the back stack, from selecting the collection again.
        requireArguments().remove("argTemplatesCollection")

        collection?.let { selectCollection(it) }
      }
    }
  }

  /**
   * Interfaces cannot hold backing fields, so the state the entry-point interfaces declare is
   * stored here.
   */
  override var scheduledFormat: ConvertToPdfService.Format? = null
  override var requestingPdfForEditing = false
  override var clickedViewId: Int? = null
  override var retryClicked: Boolean = false
  override var requestFileOnResume: Boolean = false
  override var requestingAnyFile: Boolean = false

  /**
   * Null while the fragment is not attached to a ToolbarActivity.
   */
  override val hostActivity: ToolbarActivity?
    get() = toolbarActivity

  override val hostFragment: Home
    get() = this

  /**
   * Both supertypes define onCreate. The fragment's own setup runs before the PDF entry point's.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super<TemplatesOverview>.onCreate(savedInstanceState)
    super<PdfEditingEntryPoint>.onCreate(savedInstanceState)
  }

  /**
   * The PDF entry point sees every event first. Types not matched below fall through to the
   * TemplatesOverview and CustomFormatSelection handlers, so those two never see the types handled
   * here.
   */
  override fun onEventMainThread(event: Event) {
    super<PdfEditingEntryPoint>.onEventMainThread(event)

    when (event.type) {
      "cmdFabPressed" -> {
        // Acts only for subType 0 and only while this screen is shown. PDF-editor builds go
        // straight to PDF editing. Builds with neither PDF nor video tools switch the drawer to
        // CREATE. Other builds open a picker dialog whose id is this hashCode.
        if (event.subType == 0 && visibleToUser && hasActiveView()) {
          if (isPdfEditorApp) {
            startPdfEditFlow()
          } else if (!pdfToolsEnabled && !videoToolsEnabled) {
            EventBus.getDefault().post(DrawerItem.CREATE)
          } else {
            toolbarActivity?.showDialog(
              (if (isVideoApp) DialogScreen.VIDEO_PART_OPTIONS else DialogScreen.CREATE_PICKER)
                .create().withId(hashCode().toLong())
            )
          }
        }
      }
      "cmdTryAnimation" -> createProjectForAnimation()
      "cmdExecuteAction" -> {
        // Accepts only replies from dialogs opened with this instance's hashCode as their id.
        if (event.subType == hashCode()) {
          // MY_PDFS returns early, so neither of the two when blocks below runs. classValue true
          // opens the list in editing mode.
          if (event.extra == FileSource.MY_PDFS) {
            toolbarActivity?.showScreen(
              Screen.USER_PDFS.create().withArguments(
                "argCreateFlow" to true,
                "argEditing" to (event.classValue == true)
              ),
              R.id.container,
              addToBackStack = true
            )
            return
          }

          // extra is either a CreateFlow or a VideoPart.Type. The as? casts yield null for the
          // other type, so at most one of the two when blocks matches.
          when (event.extra as? CreateFlow) {
            CreateFlow.SOCIAL -> selectCollection(TemplateCollection.SOCIAL_MEDIA)
            CreateFlow.PRINT -> selectCollection(TemplateCollection.PRINTABLES)
            CreateFlow.VIDEO -> {
              toolbarActivity?.showDialog(
                DialogScreen.VIDEO_PART_OPTIONS.create().withId(hashCode().toLong())
              )
            }
            CreateFlow.ADD_PDF -> postEvent("cmdStartPdfEdit")
            CreateFlow.CONVERT -> postEvent("cmdShowConvertScreen")
            CreateFlow.CUSTOM_FORMAT -> {
              lifecycleScope.launch {
                // If both the format and the format list are already loaded, the dialog opens at
                // once. Otherwise the config is fetched behind a progress bar.
                if (sizeRepository.format.isNotEmpty() && sizeRepository.formats.isNotEmpty()) {
                  toolbarActivity?.showDialogScreen(DialogScreen.CUSTOM_FORMAT)
                  return@launch
                }

                showProgressBar(View.VISIBLE)
                val result = sizeRepository.getCustomFormatSelectionConfig()
                showProgressBar(View.GONE)

                // A config that does not allow custom formats ends in an error toast, not the
                // dialog.
                if (result.allowed)
                  toolbarActivity?.showDialogScreen(DialogScreen.CUSTOM_FORMAT)
                else
                  showErrorToast()
              }
            }
            CreateFlow.CREATE_TEMPLATE -> {
              activity?.let {
                newIntent(it, DesktopFeaturesActivity::class.java, "argReason" to "Create template")
              }?.let { startActivity(it) }
            }
            else -> { }
          }

          when (event.extra as? VideoPart.Type) {
            VideoPart.Type.VIDEO -> {
              activity?.let {
                // The "item" extra carries this hashCode so the cmdMediaSelected branch can
                // recognise the picker's result as its own.
                newIntent(it, VideoPickerActivity::class.java,
                  "argMediaPickingFlow" to "VIDEO",
                  "argDisableOnlineOptions" to true,
                  "argOfferSeparateGifOption" to true,
                  "item" to hashCode().toString()
                )
              }?.let { startActivity(it) }
            }
            VideoPart.Type.IMAGE -> {
              activity?.let {
                newIntent(it, PhotoPickerActivity::class.java,
                  "argMediaPickingFlow" to "IMAGE_FOR_VIDEO",
                  "argOfferSeparateGifOption" to true,
                  "item" to hashCode().toString()
                )
              }?.let { startActivity(it) }
            }
            VideoPart.Type.BLANK -> {
              // The activity is captured before launching, so the coroutine works with a non-null
              // reference. If the fragment is detached, the branch returns early.
              val activity = activity ?: return
              lifecycleScope.launch {
                val project = VideoProject.createBlank(activity)
                // The drawer switches to the projects item before the editor opens for the new
                // blank project, under request code 9100.
                postDrawerItem()
                videoEditorIntent("argProjectId" to project.id)?.let {
                  startActivityForResult(it, 9100)
                }
              }
            }
            else -> { }
          }
        }
      }
      "cmdMediaSelected" -> {
        // Matches only video or image-for-video picks tagged with this hashCode. Clearing data
        // makes the repost sent 1000 ms later fail this check, so it is not handled here twice.
        if (event.tagEnum in listOf(MediaPickingFlow.VIDEO, MediaPickingFlow.IMAGE_FOR_VIDEO) && event.data == hashCode().toString()) {
          event.data = null
          postDrawerItem()
          event.repost(1000L)
        }
      }
      "cmdBrandKitElementSelected" -> {
        // Same matching as the previous branch, but it acts only when extra is an IElement whose
        // media has a non-null url.
        if (event.tagEnum in listOf(MediaPickingFlow.VIDEO, MediaPickingFlow.IMAGE_FOR_VIDEO) && event.data == hashCode().toString()) {
          event.extra.let {
            it as? IElement
          }?.media?.url?.let {
            event.data = null
            postDrawerItem()
            event.repost(1000L)
          }
        }
      }
      "cmdStartTemplateAutomationActivity" -> {
        lifecycleScope.launchSafely {
          // Requires classValue true and a visible screen with an active view, checked inside the
          // coroutine.
          if (event.classValue != true || !visibleToUser || !hasActiveView()) return@launchSafely

          // Format sections are loaded on the background dispatcher, and the rest continues on the
          // launching scope.
          val formatSections = withContext(backgroundDispatcher) {
            formatsRepository.getFormatSections()
          }

          // event.data names a home section. Its id is then looked up among the format section
          // keys.
          val section = homeSections.firstOrNull {
            it.id == event.data
          }

          val formatId = section?.id

          val format = if (section == null || formatId == null)
            null
          else formatSections.firstOrNull { it.key == formatId }

          // Only automated formats proceed. Outside company mode, a locked format for a
          // non-premium user shows the upgrade screen. In company mode, an unlocked format opens
          // MoreAppsActivity. Every other case, e.g. a premium user with a locked format, opens
          // automation with the format's campaign id and title.
          if (format != null && format.isAutomated) {
            if (!companyMode && format.isLocked() && !isPremiumUser)
              showUpgradeScreen(activity, "Automate collection")
            else if (companyMode && !format.isLocked()) {
              if (companyMode)
                activity?.let { newIntent(it, MoreAppsActivity::class.java) }?.let { startActivity(it) }
            } else {
              activity?.let {
                newIntent(it, TemplateAutomationActivity::class.java,
                  "argCampaignId" to format.campaignId,
                  "text" to format.title
                )
              }?.let { startActivity(it) }
            }
          }
        }
      }
      "cmdStartBackgroundRemoval" -> {
        // The picker is started from the toolbar activity, not the fragment, and runs the
        // background-removal flow with its hint shown.
        toolbarActivity?.let {
          it.startActivity(newIntent(it, PhotoPickerActivity::class.java,
            "argMediaPickingFlow" to "REMOVE_BACKGROUND",
            "argShowHint" to true
          ))
        }
      }
      "cmdStartVideoEdit" -> {
        // The dialog id is this hashCode, so its choice returns through the cmdExecuteAction
        // branch.
        toolbarActivity?.showDialog(
          DialogScreen.VIDEO_PART_OPTIONS.create().withId(hashCode().toLong())
        )
      }
      "cmdSplitPdf" -> {
        // Both PDF actions open the convert screen on the back stack and differ only in argAction.
        toolbarActivity?.showScreen(
          DrawerItem.CONVERT.screen.create().withArguments(
            "argCreateFlow" to true,
            "argAction" to "SPLIT_PDF"
          ),
          R.id.container,
          addToBackStack = true
        )
      }
      "cmdMergePdf" -> {
        toolbarActivity?.showScreen(
          DrawerItem.CONVERT.screen.create().withArguments(
            "argCreateFlow" to true,
            "argAction" to "MERGE_PDF"
          ),
          R.id.container,
          addToBackStack = true
        )
      }
      "cmdInviteTeam" -> {
        activity?.let { newIntent(it, TeamActivity::class.java) }?.let { startActivity(it) }
      }
      else -> {
        super<TemplatesOverview>.onEventMainThread(event)
        super<CustomFormatSelection>.onEventMainThread(event)
      }
    }
  }

  // Declared by both the fragment and the PDF entry point; the entry point's version is used
  override fun onStartScheduledOrPdfEdit() {
    super<PdfEditingEntryPoint>.onStartScheduledOrPdfEdit()
  }

  /**
   * Both supertypes get onResume. The title is reset and the visibility notice is repeated only if
   * the screen is currently shown.
   */
  override fun onResume() {
    super<TemplatesOverview>.onResume()
    super<PdfEditingEntryPoint>.onResume()

    activity?.setTitle(R.string.select_a_template)

    if (visibleToUser)
      notifyVisible()
  }

  override fun onVisibilityChanged(isVisibleToUser: Boolean) {
    super.onVisibilityChanged(isVisibleToUser)

    if (isVisibleToUser)
      notifyVisible()
  }

  /**
   * Posted to the view's queue, so the conditions are re-checked when it runs. The FAB request is
   * sent only with an empty back stack, while the now-visible event, carrying this hashCode, is
   * always sent.
   */
  private fun notifyVisible() {
    view?.post {
      if (visibleToUser && hasActiveView() && parentFragmentManager.backStackEntryCount == 0)
        Event("cmdShowFab", projects.button.add.key).post()

      Event("cmdHomeScreenNowVisible", hashCode()).post()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super<TemplatesOverview>.onSaveInstanceState(outState)
    super<PdfEditingEntryPoint>.onSaveInstanceState(outState)
  }

  /**
   * Anything that is not a Suggestion gives a null key and falls to the superclass handler.
   */
  override fun onSuggestionSelected(suggestion: Any): Search.Submit = when (val key = (suggestion as? Suggestion)?.suggestion) {
    "MORE_FORMATS" -> super.onSuggestionSelected(suggestion)
    "SEARCH_ALL_TEMPLATES" -> super.onSuggestionSelected(suggestion)
    SEARCH_MY_PROJECTS -> {
      val screen = Screen.USER_PROJECTS
      // The key joins the projects screen's analytics name, user id and user type. The query is
      // stored under it before the drawer switches to projects, and NOTHING tells the search not
      // to submit further.
      val item = "${screen.analyticsName}_${userId}_${userType}"

      userPrefs.putString("prefsKeyLastSearchFor_$item", searchQuery)
      postDrawerItem()
      Search.Submit.NOTHING
    }
    SEARCH_ALL_IMAGES -> {
      listOf(
        "business/marketplace/search/Image",
        "business/marketplace/search/Illustration",
        "business/marketplace/search/Vector"
      ).forEach {
        // Each of the three marketplace paths gets the query. For a company user with id 7 and
        // shutterstock off, the first key ends "Image_company_7_no_shutterstock".
        userPrefs.putString("prefsKeyLastSearchFor_" + it + (if (isCompanyUser) "_company_$companyId" else "") + (if (shutterstockEnabled) "" else "_no_shutterstock"), searchQuery)
      }
      EventBus.getDefault().post(DrawerItem.IMAGES)
      Search.Submit.NOTHING
    }
    else -> when {
      // The prefix is stripped to give the screen's item, so "CAMPAIGN42" opens FORMATS with item
      // "42". "MORE_FORMATS" never gets here, because it was matched exactly above.
      key != null && key.startsWith("CAMPAIGN") -> {
        toolbarActivity?.showScreen(
          prepareScreen(
            Screen.FORMATS.create().withArguments(
              "item" to key.removePrefix("CAMPAIGN"),
              "argShowTitle" to true
            )
          ),
          R.id.container,
          addToBackStack = true
        )
        Search.Submit.NOTHING
      }
      // FORMAT-prefixed keys open TEMPLATES with the remainder as item, on the back stack.
      key != null && key.startsWith("FORMAT") -> {
        toolbarActivity?.showScreen(
          prepareScreen(
            Screen.TEMPLATES.create().withArguments(
              "item" to key.removePrefix("FORMAT"),
              "argShowTitle" to true
            )
          ),
          R.id.container,
          addToBackStack = true
        )
        Search.Submit.NOTHING
      }
      else -> super.onSuggestionSelected(suggestion)
    }
  }

  private fun postDrawerItem() {
    EventBus.getDefault().post(DrawerItem.projectsItem())
  }

  /**
   * The my-projects entry always comes first and is labelled for PDFs when the PDFS tab is
   * available. An all-images entry follows only with an image library. The query is shown in
   * single quotes.
   */
  override fun getSearchSuggestions(query: String): List<Any> = buildSearchSuggestions(
    query,
    Dorderio.formatsRepository.getFormatSections(),
    mutableListOf(
      Suggestion(
        suggestion = SEARCH_MY_PROJECTS,
        displayText = formatString(
          if (BottomTab.PDFS.isAvailable()) R.string.search_s_in_my_pdfs else R.string.search_s_in_my_projects,
          "'$query'"
        )
      )
    ).apply {
      if (hasImageLibrary)
        add(Suggestion(
          suggestion = SEARCH_ALL_IMAGES,
          displayText = formatString(R.string.search_s_in_all_images, "'$query'")
        ))
    }
  )

  /**
   * Always opens a templates search on the back stack. Returning true marks the submit as handled.
   */
  override fun onQueryTextSubmit(query: String): Boolean {
    toolbarActivity?.showScreen(
      prepareScreen(Screen.TEMPLATES.create().withArguments("search_query" to query)),
      R.id.container,
      addToBackStack = true
    )
    return true
  }

  /**
   * The when has no else branch, so a new HomeSectionType needs its own case. Company users see
   * only GET_STARTED and TEMPLATES, because every other case requires a non-company user.
   */
  override val HomeSectionType.isDisplayed: Boolean
    get() = when (this) {
      HomeSectionType.AUTOMATED ->
        !isCompanyUser && TemplateCollection.AUTOMATED.isEnabled()
      HomeSectionType.TOOLS ->
        (pdfToolsEnabled || convertToolsEnabled || videoToolsEnabled || imageToolsEnabled) && !isCompanyUser
      HomeSectionType.COLLECTIONS,
      HomeSectionType.APPS ->
        !isCompanyUser
      HomeSectionType.GET_STARTED,
      HomeSectionType.TEMPLATES ->
        true
    }

  /**
   * The events go out only when the superclass allowed the expand or collapse by returning true.
   */
  override fun onMenuItemActionExpand(item: MenuItem) =
    super.onMenuItemActionExpand(item).also {
      if (it) postEvent("cmdSearchExpanded")
    }

  override fun onMenuItemActionCollapse(item: MenuItem) =
    super.onMenuItemActionCollapse(item).also {
      if (it) postEvent("cmdSearchCollapsed")
    }

  /**
   * Both supertypes receive every permission result. Telling requests apart is left to them.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super<TemplatesOverview>.onRequestPermissionsResult(requestCode, permissions, grantResults)
    super<PdfEditingEntryPoint>.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  companion object {
    /**
     * Suggestion keys built in getSearchSuggestions and matched in onSuggestionSelected.
     */
    const val SEARCH_MY_PROJECTS = "SEARCH_MY_PROJECTS"
    const val SEARCH_ALL_IMAGES = "SEARCH_ALL_IMAGES"
  }
}
