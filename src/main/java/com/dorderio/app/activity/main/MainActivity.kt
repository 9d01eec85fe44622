package com.dorderio.app.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.DrawerItem
import com.dorderio.app.Screen
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.Incentive
import com.dorderio.app.model.Project
import com.dorderio.app.network.ConfigService
import com.dorderio.app.network.Repository
import com.dorderio.app.network.UserRepository
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.activeCompany
import com.dorderio.app.utilities.contactSupport
import com.dorderio.app.utilities.exportRawPdfFinished
import com.dorderio.app.utilities.showUpgrade
import com.dorderio.core.util.copyFileToUri
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.withArgs
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The main navigation after sign-in: shows the screen of the selected drawer item (My designs by
 * default) and switches when a drawer item is posted on the event bus or handed in by an intent.
 */
class MainActivity : Hilt_MainActivity() {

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null)
            handleIntent(intent)
        else
            selectedItem = itemAt(savedInstanceState.getInt(SELECTED_ITEM, -1))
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
     * default item.
     */
    private fun handleIntent(intent: Intent) {
        val target = intent.getStringExtra("argTarget")?.let { name -> RedirectTarget.values().firstOrNull { it.name == name } }
        val value = intent.getStringExtra("item")
        when (target) {
            RedirectTarget.TAB -> select(value?.let { name -> DrawerItem.values().firstOrNull { it.name == name } } ?: DrawerItem.defaultItem())
            RedirectTarget.CONVERT -> select(DrawerItem.CONVERT)
            else -> select(itemAt(intent.getIntExtra(SELECTED_ITEM, -1)) ?: selectedItem ?: DrawerItem.defaultItem())
        }
        // Targets that open on top of the main screen, the way the home, tools and notifications open them.
        when (target) {
            RedirectTarget.UPGRADE -> showUpgrade(value ?: "Redirect")
            RedirectTarget.REPORT_ISSUE -> contactSupport { it.put("reason", value) }
            RedirectTarget.TEMPLATE_COLLECTION -> replaceScreen(Screen.FORMATS.create().withArgs("item" to value, "argShowTitle" to true), addToBackStack = true)
            RedirectTarget.FORMAT -> replaceScreen(Screen.TEMPLATES.create().withArgs("item" to value, "argShowTitle" to true), addToBackStack = true)
            RedirectTarget.REMOVE_BACKGROUND -> startActivity(newIntent<PhotoPickerActivity>("argMediaPickingFlow" to "REMOVE_BACKGROUND", "argShowHint" to true))
            RedirectTarget.INCENTIVE -> value?.let { Incentive.valueOf(it).start(this) }
            else -> {}
        }
    }

    /**
     * Shows the screen of [item]. Items without a screen of their own (settings, links) open their
     * intent instead and leave the current screen as it is.
     */
    fun select(item: DrawerItem) {
        if (item == DrawerItem.SETTINGS) {
            startActivity(Intent(this, SettingsActivity::class.java))
            return
        }

        if (item == selectedItem && currentFragment() != null)
            return

        selectedItem = item
        setTitle(item.titleId)
        replaceScreen(item.screen)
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
            // The brand-kit page that reads the command as its argAction opens the AI picker or AI write.
            "cmdTryAiImage", "cmdTryAiWrite", "cmdTryAiLogo" -> replaceScreen(
                when (event.command) {
                    "cmdTryAiImage" -> Screen.BRAND_KIT_IMAGES
                    "cmdTryAiWrite" -> Screen.BRAND_KIT_TEXTS
                    else -> Screen.BRAND_KIT_ICONS
                }.create().withArgs("argAction" to event.command), addToBackStack = true)
            else -> super.onEventMainThread(event)
        }
    }
}
