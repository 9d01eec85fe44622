/*
 * The tests build MainActivity with Robolectric and drive it as a user would: they post a
 * DrawerItem on the EventBus, tap a view or menu item, or open a RedirectTarget. Each then runs
 * the main looper, or polls with waitFor, until the fragment from currentFragment has the expected
 * screen. The link tests follow a chain of activities: waitForStarted hands over the intent that
 * the previous activity started, and that intent builds the next one, so the steps must run in the
 * order shown. register and call act on the backend that BackendTest provides.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.start.BackendTest
import org.robolectric.RuntimeEnvironment
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.view.GravityCompat
import com.dorderio.app.BottomTab
import com.dorderio.app.LandingActivity
import com.dorderio.app.RedirectActivity
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.app.fragments.tour.RateApp
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.RedirectTarget
import com.google.android.material.navigation.NavigationView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.dorderio.app.DrawerItem
import com.dorderio.app.Dorderio
import com.dorderio.app.fragments.UserPdfs
import com.dorderio.app.fragments.editor.PullOutAiText
import com.dorderio.app.fragments.library.BrandKitTexts
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.core.base.defaultPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import com.dorderio.app.Screen
import com.dorderio.app.fragments.create.Home
import com.dorderio.app.model.HomeSectionType
import com.dorderio.wattpadcovers.R
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dorderio.core.fragment.ScreenFragment
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The main shell shows the screen of the drawer item picked in its drawer or posted to it, of a tab a link names, or
 * of a command that names one (convert, AI write); the drawer's other items open their activity or action.
 */
class MainActivityTest : BackendTest() {
    @Test
    fun drawerItemsSwitchTheShownScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Running the tasks queued on the main looper applies the pending fragment transaction
        // before currentFragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        // A plain start opens the default tab.
        assertEquals(BottomTab.defaultTab().screen, (main.currentFragment() as ScreenFragment).screen)

        EventBus.getDefault().post(DrawerItem.PROJECTS)
        shadowOf(Looper.getMainLooper()).idle()
        // A posted item that has a screen becomes selectedItem and shows its screen.
        assertEquals(DrawerItem.PROJECTS, main.selectedItem)
        assertEquals(DrawerItem.PROJECTS.screen, (main.currentFragment() as ScreenFragment).screen)

        EventBus.getDefault().post(DrawerItem.SETTINGS)
        shadowOf(Looper.getMainLooper()).idle()
        // SETTINGS starts an activity instead of changing the fragment, so the selection stays on
        // PROJECTS.
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertEquals(DrawerItem.PROJECTS, main.selectedItem)
    }

    @Test
    fun theToolsConvertCardOpensTheConvertScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tools screen is put in place directly, without going through the drawer, so the card
        // under test is on screen.
        main.replaceScreen(Screen.HOME_TOOLS.create())
        shadowOf(Looper.getMainLooper()).idle()

        main.findViewById<View>(R.id.cvConvertFiles).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The card selects CONVERT in the drawer as well as showing its screen.
        assertEquals(DrawerItem.CONVERT, main.selectedItem)
        assertEquals(Screen.CONVERT, (main.currentFragment() as ScreenFragment).screen)
    }

    @Test
    fun anAiWriteAdInTheListOpensTheBrandKitAiWriter() {
        // The pro flag is cleared before the list is loaded, so the list is built for an account
        // without it.
        defaultPrefs().edit().remove("prefsKeyProUnlocked").commit()
        // The ad is posted by a different account than the one that posts the design and then uses
        // the app.
        call("POST", "business/ads", """{"type":"ai_write","title":"Write with AI"}""", register("promoter"), "application/json")
        call("POST", "brand/companies/$activeCompanyIdBase/designs", "name=Flyer", register("adele"))
        // The config is fetched and awaited before the activity starts, so the activity sees it
        // from its first frame.
        runBlocking { Dorderio.configService.fetchConfig() }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        EventBus.getDefault().post(DrawerItem.PDFS)
        // The fragment is looked up again on each call because it may not be attached yet, and
        // singleOrNull returns null until exactly one is present.
        fun screen() = main.supportFragmentManager.fragments.filterIsInstance<UserPdfs>().singleOrNull()
        // The test waits for both the ad row and the "Flyer" design, so that the ad's place in the
        // list is final before it is looked up.
        waitFor { screen()?.items?.any { it.ourAd != null } == true && screen()!!.items.any { it.title == "Flyer" } }
        val screen = screen()!!
        // The index in items is mapped through toAdapterPosition, because the RecyclerView finds
        // rows by adapter position.
        val adRow = screen.toAdapterPosition(screen.items.indexOfFirst { it.ourAd?.title == "Write with AI" })
        // A view holder exists only after the RecyclerView has laid out that row.
        waitFor { screen.recyclerView.findViewHolderForAdapterPosition(adRow) != null }
        screen.recyclerView.findViewHolderForAdapterPosition(adRow)!!.itemView.findViewById<View>(R.id.bCta).performClick()

        // The AI text panel opens on top of the brand kit's texts screen, and both fragments must
        // be present.
        waitFor { main.supportFragmentManager.fragments.any { it is PullOutAiText } }
        assertTrue(main.supportFragmentManager.fragments.any { it is BrandKitTexts })
    }

    @Test
    fun theDrawerOpensEachItemsScreenOrAction() {
        register("drew")
        // The support form checks the connection against the stand-in.
        com.dorderio.core.base.prefs().edit().putString("prefsKeyExternalPingUrl", backend.baseUrl()).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The drawer slides in the frames that Robolectric doesn't draw.
        fun settle() = repeat(50) {
            // Each round advances the drawer's slide animation and then lets 20 ms pass. Fifty
            // rounds give about one second, which is enough for the drawer to finish opening or
            // closing.
            main.drawerLayout!!.computeScroll()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
        settle()

        val menu = main.findViewById<NavigationView>(R.id.nvDrawer).menu
        // The items are kept in enum order, so they can be compared as a list with values() minus
        // IMAGES.
        val listed = DrawerItem.values().filter { menu.findItem(it.menuItemId)?.isVisible == true }
        assertEquals(DrawerItem.values().toList() - DrawerItem.IMAGES, listed)
        // RATE's title is checked here as literal text. The loop below also checks it against its
        // format.
        assertEquals("Rate Covers", menu.findItem(DrawerItem.RATE.menuItemId).title.toString())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (item in listed) {
            // Each title is its titleId string formatted with app_name, so titles that take the
            // app name show it.
            assertEquals(main.getString(item.titleId, main.getString(R.string.app_name)), menu.findItem(item.menuItemId).title.toString())
            // The home button opens the drawer, and the loop checks that it is open before each
            // pick.
            shadowOf(main).clickMenuItem(android.R.id.home)
            settle()
            assertTrue(main.drawerLayout!!.isDrawerOpen(GravityCompat.START))
            // This runs the menu's selection handling as a tap on the item would.
            menu.performIdentifierAction(item.menuItemId, 0)
            settle()
            // Every pick closes the drawer, whether it shows a screen or starts something else.
            assertTrue(!main.drawerLayout!!.isDrawerOpen(GravityCompat.START))
            when (item) {
                // Started activities are read from the application's shadow; nextStartedActivity
                // also removes each intent it returns.
                DrawerItem.SETTINGS -> assertEquals(SettingsActivity::class.java.name, app.nextStartedActivity.component?.className)
                DrawerItem.NOTIFICATIONS -> assertEquals(NotificationsActivity::class.java.name, app.nextStartedActivity.component?.className)
                DrawerItem.TERMS, DrawerItem.PRIVACY -> app.nextStartedActivity.let {
                    assertEquals(WebContainerActivity::class.java.name, it.component?.className)
                    // The web container gets the page address in its "text" extra.
                    assertEquals(if (item == DrawerItem.TERMS) Constants.termsUrl else Constants.privacyUrl, it.getStringExtra("text"))
                }
                DrawerItem.RATE -> waitFor { main.supportFragmentManager.fragments.any { it is RateApp } }
                // The support form to write in; the features to choose from
                DrawerItem.REPORT_ISSUE -> waitFor { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing }?.findViewById<View>(android.R.id.custom) != null }
                // The feature request is a list dialog, and its adapter must hold at least one
                // feature.
                DrawerItem.REQUEST_FEATURE -> waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }?.listView?.adapter?.isEmpty == false }
                else -> waitFor { (main.currentFragment() as? ScreenFragment)?.screen == item.screen && main.selectedItem == item }
            }
        }
    }

    @Test
    fun theBottomBarOpensEachTabsScreenAndMarksIt() {
        register("barbara")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The bottom navigation's first child holds one view per tab, in menu order.
        val bar = main.findViewById<ViewGroup>(R.id.bottomNavigation).getChildAt(0) as ViewGroup
        val tabs = BottomTab.values().filter { it.isEnabled() }
        // The enabled tabs and the bar's views have the same count, so view i belongs to tab i.
        assertTrue(BottomTab.HOME in tabs && tabs.size == bar.childCount)
        tabs.forEachIndexed { i, tab ->
            bar.getChildAt(i).performClick()
            waitFor { (main.currentFragment() as? ScreenFragment)?.screen == tab.screen }
            // Exactly one view is selected, and it is the one just tapped.
            assertEquals(listOf(i), (0 until bar.childCount).filter { bar.getChildAt(it).isSelected })
        }
        // A screen that no tab has leaves none marked.
        EventBus.getDefault().post(DrawerItem.PROJECTS)
        shadowOf(Looper.getMainLooper()).idle()
        // Once the loop ends the last tab is still marked, so this shows that a screen without a
        // tab clears the mark.
        assertTrue((0 until bar.childCount).none { bar.getChildAt(it).isSelected })
    }

    @Test
    fun aTabLinkShowsTheTabsScreen() {
        register("tabitha")
        val app = RuntimeEnvironment.getApplication()
        for (tab in BottomTab.values()) {
            // Opening the tab target starts MainActivity. waitForStarted catches that intent, and
            // the activity is built from it.
            RedirectTarget.TAB.open(app, tab.name)
            val main = Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup().get()
            waitFor { (main.currentFragment() as? ScreenFragment)?.screen == tab.screen }
            if (tab == BottomTab.HOME) {
                // Home's tools section, below its format sections, is scrolled to; its See all opens all the tools.
                val home = main.currentFragment() as Home
                // tools() is null until the tools section exists. Scrolling to it makes the
                // RecyclerView lay it out, and the item view is null until then.
                fun tools() = home.homeSections.indexOfFirst { it.type == HomeSectionType.TOOLS }.takeIf { it >= 0 }
                    ?.let { home.recyclerView.scrollToPosition(it); home.recyclerView.findViewHolderForAdapterPosition(it)?.itemView }
                waitFor { tools() != null }
                tools()!!.findViewById<View>(R.id.bSeeAll).performClick()
                waitFor { (main.currentFragment() as? ScreenFragment)?.screen == Screen.HOME_TOOLS }
            }
        }
    }

    @Test
    fun aLinkGivenAtSignInOpensItsScreenThroughTheRouter() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest hands the app's web links to the router.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/create/designs"))
        assertEquals(RedirectActivity::class.java.name, app.packageManager.resolveActivity(web, 0)?.activityInfo?.name)

        // With signIn = false the session is created without signing in. Its token and hash go to
        // LandingActivity as extras, with the link as the intent's data.
        val session = register("lincoln", signIn = false)
        Robolectric.buildActivity(LandingActivity::class.java, Intent(app, LandingActivity::class.java)
            .putExtra("user_token", session.getString("user_token")).putExtra("user_hash", session.getString("user_hash"))
            .setData(Uri.parse(backend.baseUrl() + "create/designs"))).setup()
        // Landing starts the main screen, the main screen passes the link to the router, and the
        // router starts a main screen on the designs screen. Each activity is built from the
        // intent its predecessor started.
        Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup()
        Robolectric.buildActivity(RedirectActivity::class.java, waitForStarted(RedirectActivity::class.java)).setup()
        val designs = Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup().get()
        waitFor { (designs.currentFragment() as? ScreenFragment)?.screen == DrawerItem.designs().screen }
    }

    @Test
    fun aLinkKeptAtTheSignOutOpensOnceAfterTheSignIn() {
        val app = RuntimeEnvironment.getApplication()
        // The link contains the account's id, so it is tied to this user.
        val link = "covers://app/${register("penny").getLong("id")}/create/designs"
        online()
        // A link that needs the user signed out: the sign-out keeps it for after the sign-in, and says so.
        RedirectTarget.LOG_OUT.redirect(app, link)
        Robolectric.buildActivity(RedirectActivity::class.java, waitForStarted(RedirectActivity::class.java)).setup()
        waitForStarted(LandingActivity::class.java)
        assertEquals(app.getString(R.string.you_will_be_taken_to_the_right_screen_after_you_sign_in), ShadowToast.getTextOfLatestToast())

        // The sign-in screen gets the account's email in its "item" extra.
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("item", "penny@example.org")).setup().get()
        login.findViewById<EditText>(R.id.etPassword).setText("password-penny")
        login.findViewById<View>(R.id.bLogin).performClick()
        Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup()
        val router = waitForStarted(RedirectActivity::class.java)
        // After sign-in the kept link reaches the router unchanged.
        assertEquals(link, router.dataString)
        Robolectric.buildActivity(RedirectActivity::class.java, router).setup()
        val designs = Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup().get()
        waitFor { (designs.currentFragment() as? ScreenFragment)?.screen == DrawerItem.designs().screen }
        // Followed once: a main screen opened later goes to no router.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Every started intent is read off the queue, and none of them targets the router.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == RedirectActivity::class.java.name })
    }
}
