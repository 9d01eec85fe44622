package com.dorderio.app.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.BottomTab
import com.dorderio.app.Dorderio
import com.dorderio.app.DrawerItem
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.Incentive
import com.dorderio.app.model.Project
import com.dorderio.app.network.ConfigService
import com.dorderio.app.network.Repository
import com.dorderio.app.network.UserRepository
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.StartRedirectActivity
import com.dorderio.app.utilities.activeCompany
import com.dorderio.app.utilities.askForRating
import com.dorderio.app.utilities.checkIfNeedsUpdate
import com.dorderio.app.utilities.contactSupport
import com.dorderio.app.utilities.createDesignFromImage
import com.dorderio.app.utilities.exportRawPdfFinished
import com.dorderio.app.utilities.showRequestFeatureDialog
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.utilities.showUpgrade
import com.dorderio.app.widget.AHBottomNavigation
import com.dorderio.core.base.DrawerNavigator
import com.dorderio.core.base.Pager
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.base.runDelayed
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.copyFileToUri
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.Search
import com.dorderio.core.util.Searchable
import com.dorderio.core.util.withArgs
import com.dorderio.core.view.SearchFilters
import com.dorderio.core.view.SearchView
import com.dorderio.wattpadcovers.R
import com.google.android.material.navigation.NavigationView
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The main navigation after sign-in: shows the screen of the selected bottom tab or drawer item (the
 * default tab at first) and switches when a drawer item is posted on the event bus or handed in by an intent.
 */
class MainActivity : Hilt_MainActivity(), DrawerNavigator, Search {

    // Set by MainActivity_MembersInjector.
    lateinit var repository: Repository
    lateinit var configRepository: ConfigService
    lateinit var userRepository: UserRepository
    lateinit var formatsRepository: FormatsRepository

    /** The drawer item whose screen is showing. */
    var selectedItem: DrawerItem? = null
        private set

    companion object {
        private const val SELECTED_ITEM = "extra_drawer_item"

        /**
         * Clicks on navigation views: a view tagged with a drawer item selects it.
         */
        @JvmStatic
        fun handleViewClick(view: View) {
            (view.tag as? DrawerItem)?.let { EventBus.getDefault().post(it) }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            handleIntent(intent)
            // A forced update that the update config asks for blocks the app from its start.
            checkIfNeedsUpdate()
        } else {
            selectedItem = itemAt(savedInstanceState.getInt(SELECTED_ITEM, -1))
            markTab((currentFragment() as? ScreenFragment)?.screen)
        }
        selectedItem?.let(::checkMenuItem)
    }

    /** The tabs that the bottom bar shows. */
    private var tabs = listOf<BottomTab>()

    override fun onCreateView(savedInstanceState: Bundle?) {
        drawerLayout?.let(::setDrawerLayout)
        // The bottom bar shows the enabled tabs, each under the title of the drawer item with its screen; a tap opens the tab.
        tabs = BottomTab.values().filter { it.isEnabled() }
        findViewById<AHBottomNavigation>(R.id.bottomNavigation)?.run {
            addItems(tabs.map { tab -> getString(DrawerItem.values().firstOrNull { it.screen == tab.screen }?.titleId ?: R.string.home) })
            onTabSelected = { selectTab(tabs[it].name) }
        }
    }

    /** The bottom bar marks the tab of [screen], none for a screen that no tab has. */
    private fun markTab(screen: ScreenLauncher?) {
        findViewById<AHBottomNavigation>(R.id.bottomNavigation)?.currentItem = tabs.indexOfFirst { it.screen == screen }
    }

    private val navigationView: NavigationView? get() = findViewById(R.id.nvDrawer)

    /** The drawer lists the visible items; the home button opens it, and a pick selects the item. */
    override fun setDrawerLayout(drawerLayout: DrawerLayout) {
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            // In the bar's own colours, as its title.
            it.setHomeAsUpIndicator(DrawerArrowDrawable(it.themedContext))
        }
        val navigation = navigationView ?: return
        DrawerItem.values().filter { it.isVisible }.forEach {
            // Titles such as "Rate %1$s" name the app.
            navigation.menu.add(if (it.isRoot) 0 else 1, it.menuItemId, it.index, getString(it.titleId, getString(R.string.app_name))).isCheckable = it.isRoot
        }
        navigation.setNavigationItemSelectedListener { menuItem ->
            drawerLayout.closeDrawer(GravityCompat.START)
            DrawerItem.values().firstOrNull { it.menuItemId == menuItem.itemId }?.let(::onItemSelected)
            true
        }
    }

    override fun onItemSelected(selectedItem: com.dorderio.core.base.DrawerItem) = select(selectedItem as DrawerItem)

    private fun checkMenuItem(item: DrawerItem) {
        navigationView?.let { item.findMenuItem(it) }?.takeIf { it.isCheckable }?.isChecked = true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // An expired workspace blocks the main screen with an alert.
        activeCompany?.takeIf { it.expired }?.let { company ->
            lifecycleScope.launch { checkActiveCompany(company) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedItem?.let { outState.putInt(SELECTED_ITEM, it.index) }
    }

    private fun itemAt(index: Int): DrawerItem? = DrawerItem.values().getOrNull(index)

    /**
     * Picks the screen that the intent asks for: a drawer item by index, a redirect target, or the
     * default tab.
     */
    private fun handleIntent(intent: Intent) {
        val target = intent.getStringExtra("argTarget")?.let { name -> RedirectTarget.values().firstOrNull { it.name == name } }
        val value = intent.getStringExtra("item")
        // A link handed on by the sign-in, or kept at the sign-out for after the sign-in, goes to the router, once.
        (intent.data ?: Dorderio.pendingDeepLink?.takeIf { isSignedIn }?.invoke())?.let { link ->
            intent.data = null
            Dorderio.pendingDeepLink = null
            StartRedirectActivity(this, link)
        }
        when (target) {
            RedirectTarget.TAB -> selectTab(value)
            RedirectTarget.CONVERT -> select(DrawerItem.CONVERT)
            else -> (itemAt(intent.getIntExtra(SELECTED_ITEM, -1)) ?: selectedItem)?.let(::select) ?: selectTab(BottomTab.defaultTab().name)
        }
        // Targets that open on top of the main screen, the way the home, tools and notifications open them.
        when (target) {
            RedirectTarget.UPGRADE -> showUpgrade(value ?: "Redirect")
            RedirectTarget.REPORT_ISSUE -> contactSupport { it.put("reason", value) }
            RedirectTarget.TEMPLATE_COLLECTION -> replaceScreen(Screen.FORMATS.create().withArgs("item" to value, "argShowTitle" to true), addToBackStack = true)
            RedirectTarget.FORMAT -> replaceScreen(Screen.TEMPLATES.create().withArgs("item" to value, "argShowTitle" to true), addToBackStack = true)
            RedirectTarget.REMOVE_BACKGROUND -> startActivity(newIntent<PhotoPickerActivity>("argMediaPickingFlow" to "REMOVE_BACKGROUND", "argShowHint" to true))
            RedirectTarget.INCENTIVE -> value?.let { name -> Incentive.values().firstOrNull { it.name == name } }?.start(this)
            else -> {}
        }
    }

    /**
     * A TAB redirect names a bottom tab or a drawer item: the tab's screen shows under the drawer item
     * that has it (Home has none).
     */
    private fun selectTab(name: String?) {
        val tab = BottomTab.values().firstOrNull { it.name == name }
        val item = DrawerItem.values().firstOrNull { if (tab != null) it.screen == tab.screen else it.name == name }
        if (item == null && tab != null) {
            selectedItem = null
            replaceScreen(tab.screen)
            markTab(tab.screen)
        } else
            select(item ?: DrawerItem.defaultItem())
    }

    /**
     * Shows the screen of [item]. Items without a screen of their own (settings, notifications,
     * support, rating, links) open it instead and leave the current screen as it is.
     */
    fun select(item: DrawerItem) {
        val screen = item.screen
        if (screen == null) {
            when (item) {
                DrawerItem.SETTINGS -> startActivity(Intent(this, SettingsActivity::class.java))
                DrawerItem.NOTIFICATIONS -> startActivity(Intent(this, NotificationsActivity::class.java))
                DrawerItem.REPORT_ISSUE -> contactSupport()
                DrawerItem.REQUEST_FEATURE -> showRequestFeatureDialog()
                DrawerItem.RATE -> askForRating(this)
                else -> startActivity(newIntent<WebContainerActivity>("text" to if (item == DrawerItem.TERMS) Constants.termsUrl else Constants.privacyUrl))
            }
            return
        }

        if (item == selectedItem && currentFragment() != null)
            return

        selectedItem = item
        checkMenuItem(item)
        setTitle(item.titleId)
        replaceScreen(screen)
        markTab(screen)
    }

    /**
     * 9000: the save dialog that [com.dorderio.app.utilities.ExportRawPdf] opened for the raw PDF
     * picked in the projects list gave the place for it; its file is written there.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val project = (currentFragment() as? Projects)?.targetProject() as? Project
        val uri = data?.data
        if (requestCode == 9000 && resultCode == RESULT_OK && uri != null && project != null && project.isRawPdf)
            lifecycleScope.launchSafely {
                val file = File(project.path)
                withContext(ioDispatcher) { contentResolver.copyFileToUri(file, uri) }
                exportRawPdfFinished(uri.toString(), file, true, this@MainActivity)
            }
    }

    // region SEARCH

    /** The field of the toolbar's search action, shown while [searchScreen] takes a search. */
    override var searchView: androidx.appcompat.widget.SearchView? = null
        private set

    /** The shown screen, or the page that it shows, that the search action searches. */
    private var searchScreen: Searchable? = null

    /** The shown screen, or the page that it shows, while it is searchable. */
    private fun searchableScreen(): Searchable? {
        var screen = currentFragment()
        while (screen is Pager) screen = screen.screens[screen.selectedPage]
        return (screen as? Searchable)?.takeIf { it.isSearchable }
    }

    /** A searchable screen has the search action, whose expand and collapse are the screen's to answer. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val screen = searchableScreen()
        searchScreen = screen
        searchView = null
        if (screen != null) {
            menuInflater.inflate(R.menu.search, menu)
            val item = menu.findItem(R.id.action_search).setOnActionExpandListener(screen)
            searchView = (item.actionView as SearchView).also { field ->
                field.setOnQueryTextListener(this)
                field.setOnSuggestionListener(object : androidx.appcompat.widget.SearchView.OnSuggestionListener {
                    // The rows are the screen's, not a cursor of the field's own: a row reached by the keys leaves the query as typed.
                    override fun onSuggestionSelect(position: Int) = true
                    override fun onSuggestionClick(position: Int) = true.also { field.autoComplete?.adapter?.getItem(position)?.let { onSuggestionPicked(screen, it) } }
                })
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /** Another screen shown has the search action if it is searchable (a pager's page shown changes it too: [Pager]). */
    override fun onScreenShown() {
        super.onScreenShown()
        invalidateOptionsMenu()
    }

    /** Typed text goes to the screen, and its suggestions for the text show once it is kept that long. */
    override fun onQueryTextChange(newText: String): Boolean {
        val screen = searchScreen ?: return false
        val field = (searchView as? SearchView)?.autoComplete
        field?.dismissDropDown()
        field?.setAdapter(null)
        runDelayed(screen.suggestionsDelay) {
            if (field == null || screen !== searchScreen || currentQuery() != newText) return@runDelayed
            val suggestions = screen.suggestionList(newText) ?: screen.suggestionsArray(newText)?.toList()
            field.setAdapter(suggestions?.takeIf { it.isNotEmpty() }?.let { SearchFilters(field.context, newText, it) })
            if (field.adapter != null) field.showDropDown()
        }
        return screen.onQueryTextChange(newText)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        (searchView as? SearchView)?.autoComplete?.dismissDropDown()
        return searchScreen?.onQueryTextSubmit(query) == true
    }

    /** A picked suggestion is the screen's: it acts on it, or has the query, or the suggestion, submitted. */
    private fun onSuggestionPicked(screen: Searchable, suggestion: Any) {
        when (screen.getSubmitType(suggestion)) {
            Search.Submit.QUERY_FROM_BUTTON -> searchView?.setQuery(currentQuery(), true)
            Search.Submit.SUGGESTION -> {
                screen.onSuggestionSelected(suggestion.toString())
                searchView?.setQuery(suggestion.toString(), true)
            }
            Search.Submit.NOTHING -> {}
        }
    }

    // endregion

    /** Drawer items posted by any screen switch the main navigation. */
    fun onEventMainThread(item: DrawerItem) {
        select(item)
    }

    override fun onEventMainThread(event: Event) {
        when (event.command) {
            // A redirect asks the open main screen to take over the intent it carries.
            "cmdEditorCloseAndGo" -> (event.value as? Intent)?.let {
                Dorderio.markRedirectHandled(true)
                startActivity(it)
            }
            "cmdShowConvertScreen" -> select(DrawerItem.CONVERT)
            // The tools' Edit PDF without the annotator: the PDF import screen.
            "cmdShowPdfImportOptions" -> select(DrawerItem.IMPORT_PDF)
            // The brand-kit page that reads the command as its argAction opens the AI picker or AI write.
            "cmdTryAiImage", "cmdTryAiWrite", "cmdTryAiLogo" -> replaceScreen(
                when (event.command) {
                    "cmdTryAiImage" -> Screen.BRAND_KIT_IMAGES
                    "cmdTryAiWrite" -> Screen.BRAND_KIT_TEXTS
                    else -> Screen.BRAND_KIT_ICONS
                }.create().withArgs("argAction" to event.command), addToBackStack = true)
            // A photo picked to remove its background (REMOVE_BACKGROUND) becomes a design of its own, which the
            // editor opens to remove it; the design's own hand-over to the editor carries its id.
            "cmdMediaSelected" -> {
                if (event.mediaPickingFlow == MediaPickingFlow.REMOVE_BACKGROUND && event.encodedId !is Long)
                    event.media?.let { currentFragment()?.createDesignFromImage(Dorderio.designRepository, Dorderio.sizeRepository, it, true) }
                super.onEventMainThread(event)
            }
            else -> super.onEventMainThread(event)
        }
    }
}
