package com.dorderio.app.activity.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.dorderio.app.BottomTab
import com.dorderio.app.DrawerItem
import com.dorderio.app.LandingActivity
import com.dorderio.app.fragments.Team
import com.dorderio.app.fragments.create.Home
import com.dorderio.app.fragments.library.BrandAssets
import com.dorderio.app.fragments.library.BrandKitColors
import com.dorderio.app.fragments.library.addText
import com.dorderio.app.fragments.library.textsPage
import com.dorderio.app.model.Company
import com.dorderio.app.pickCompany
import com.dorderio.app.start.BackendTest
import com.dorderio.app.start.Start
import com.dorderio.app.utilities.activeCompanyIdInt
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.widget.Action
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.breakMembership

/** The sign-in from the launcher goes on in the user's workspace (the first commit's pick), or in the personal space without one. */
class WorkspaceSignInTest : BackendTest() {
    private val json = "application/json"

    @Before
    fun deviceOnline() = online()

    /** [owner]'s workspace [name], with [members] added by their e-mail; gives its id. */
    private fun workspace(owner: JSONObject, name: String, vararg members: String): Long =
        JSONObject(call("POST", "brand/companies", JSONObject().put("name", name).toString(), owner, json)).getLong("id").also { id ->
            members.forEach { call("POST", "brand/companies/$id/memberships", """{"email":"$it@example.org"}""", owner, json) }
        }

    private fun MainActivity.logOut() = logOutFrom(this)

    private fun MainActivity.tapTab(tab: BottomTab) =
        (findViewById<ViewGroup>(R.id.bottomNavigation).getChildAt(0) as ViewGroup).getChildAt(BottomTab.values().filter { it.isEnabled() }.indexOf(tab)).performClick()

    @Test
    fun theOwnersSignInOpensTheWorkspaceWhoseBrandListsAndAddsItsTextsAndColours() {
        val owner = register("hanna", signIn = false)
        val shop = workspace(owner, "Hanna Print Shop")
        call("POST", "brand/companies/$shop/formats", """{"title":"Shop flyers","key":"shop-flyers","formats":[{"id":"7","key":"a5","title":"A5 flyer","width":148,"height":210,"unit":"mm"}]}""", owner, json)
        call("POST", "brand/companies/$shop/texts", JSONObject().put("type", "text").put("data", JSONObject().put("content", "Summer sale")).toString(), owner, json)
        val palette = JSONObject(call("POST", "brand/companies/$shop/palettes", """{"type":"palette","data":{"name":"Shop colours"}}""", owner, json)).getLong("id")
        call("POST", "brand/companies/$shop/colors", """{"type":"color","data":{"color_code":${0xFF0000},"palette":$palette}}""", owner, json)

        val main = mainScreenAfterSignIn("hanna")
        assertEquals(shop, activeCompanyIdInt)
        // Home, the workspace's: its own format sections.
        waitFor { (main.currentFragment() as? Home)?.items?.any { it.title == "Shop flyers" } == true }

        // My brand: the workspace's texts, and one added there.
        main.tapTab(BottomTab.BRAND_ASSETS)
        val texts = textsPage(main) { it.items.any { text -> text.content == "Summer sale" } }
        val assets = main.currentFragment() as BrandAssets
        addText(texts, "Open on Sundays")
        // Its colours page: the palette with its colour, and the palette's add picks one more.
        assets.tabLayout!!.getTabAt(assets.titles.indexOf(main.getString(R.string.colors)))!!.select()
        fun colours() = assets.childFragmentManager.fragments.filterIsInstance<BrandKitColors>().firstOrNull { it.items.isNotEmpty() }
        waitFor { colours()?.items?.any { it.type != "SECTION" && it.color and 0xFFFFFF == 0xFF0000 } == true }
        val colours = colours()!!
        val section = colours.toAdapterPosition(colours.items.indexOfFirst { it.type == "SECTION" && it.name == "Shop colours" })
        waitFor { colours.recyclerView.findViewHolderForAdapterPosition(section) != null }
        colours.recyclerView.findViewHolderForAdapterPosition(section)!!.itemView.findViewById<View>(R.id.bAdd).performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("item", 0xFF00FF00.toInt()))
        shadowOf(Looper.getMainLooper()).idle()

        waitFor { texts.items.any { it.content == "Open on Sundays" } && colours.items.count { it.type != "SECTION" } == 2 }
        fun stored(kind: String) = call("GET", "brand/companies/$shop/$kind", session = owner)
        waitFor { "Open on Sundays" in stored("texts") && "65280" in stored("palettes") }
    }

    @Test
    fun aMembersSignInOpensHerWorkspaceWhereTeamUpSharesADesignWithATickedMember() {
        val owner = register("olga", signIn = false)
        val mia = register("mia", signIn = false)
        register("pal", signIn = false)
        val shop = workspace(owner, "Olga Prints", "mia", "pal")
        val design = JSONObject(call("POST", "brand/companies/$shop/designs", "name=Menu", mia)).getLong("id")

        mainScreenAfterSignIn("mia")
        assertEquals(shop, activeCompanyIdInt)
        assertTrue(BottomTab.BRAND_ASSETS.isEnabled())

        pick(optionsFromMyProjects("Menu"), Action.TEAM_UP)
        val team = Robolectric.buildActivity(TeamActivity::class.java, waitForStarted(TeamActivity::class.java)).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<Team>().single()
        fun row() = team.items.indexOfFirst { it.email == "pal@example.org" }.takeIf { it >= 0 }
            ?.let { team.recyclerView.findViewHolderForAdapterPosition(team.toAdapterPosition(it)) }
        waitFor { row() != null }
        row()!!.itemView.findViewById<View>(R.id.cbShared).performClick()

        waitFor { "pal@example.org" in call("GET", "brand/companies/$shop/designs/$design/permissions", session = mia) }
    }

    /** [main] opened in the personal space: no My brand tab, Home's general sections, and no refusal of the stand-in (a 403 logs out). */
    private fun assertInThePersonalSpace(main: MainActivity) {
        assertEquals(1L, activeCompanyIdInt)
        assertFalse(BottomTab.BRAND_ASSETS.isEnabled())
        waitFor { (main.currentFragment() as? Home)?.items?.any { it.title == "Social media" } == true }
        assertTrue(isSignedIn)
    }

    /** The workspace saved at a sign-in is that user's alone: ann, who has none, stays in the personal space after pia, who goes back to hers. */
    @Test
    fun aSignInWithoutAWorkspaceStaysInThePersonalSpaceAfterAnotherUsersWorkspace() {
        register("pia", signIn = false)
        register("ann", signIn = false)
        val hugo = register("hugo", signIn = false)
        val bakery = workspace(hugo, "Hugo Bakery", "pia")
        call("POST", "brand/companies/$bakery/formats", """{"title":"Bakery boards","key":"bakery-boards","formats":[{"id":"8","key":"a4","title":"A4 board","width":210,"height":297,"unit":"mm"}]}""", hugo, json)

        mainScreenAfterSignIn("pia").apply { assertEquals(bakery, activeCompanyIdInt) }.logOut()
        mainScreenAfterSignIn("ann").apply { assertInThePersonalSpace(this) }.logOut()
        mainScreenAfterSignIn("pia")
        assertEquals(bakery, activeCompanyIdInt)
    }

    /** A link with [session]'s token and hash (and the workspace [domain]) opened on the landing screen; gives the main screen it opens. */
    private fun mainScreenAfterLink(session: JSONObject, domain: String?): MainActivity {
        Robolectric.buildActivity(LandingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LandingActivity::class.java).setData(Uri.parse(backend.baseUrl() + "create/designs"))
            .putExtra("user_token", session.getString("user_token")).putExtra("user_hash", session.getString("user_hash")).putExtra("argCompanyDomain", domain)).setup()
        return Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup().get()
    }

    /**
     * A link's token and hash sign in on the landing screen, into the workspace that the link names rather than the first. It stays
     * Tess's saved one: hal's link opens hal's own workspace, and Tess's next sign-in from the launcher goes back to hers.
     */
    @Test
    fun aLinksSignInOpensTheWorkspaceItNamesWhichStaysTheUsersSavedOne() {
        val owner = register("tess", signIn = false)
        workspace(owner, "Tess Cards")
        val posters = workspace(owner, "Tess Posters")
        val hal = register("hal", signIn = false)
        val nursery = workspace(register("gwen", signIn = false), "Gwen Nursery", "hal")

        mainScreenAfterLink(owner, "tess-posters").apply { assertEquals(posters, activeCompanyIdInt) }.logOut()
        mainScreenAfterLink(hal, null).apply { assertEquals(nursery, activeCompanyIdInt) }.logOut()
        mainScreenAfterSignIn("tess")
        assertEquals(posters, activeCompanyIdInt)
    }

    /** The workspace asked for wins, then the sign-in intent's, then the one saved as active, then the first listed. */
    @Test
    fun thePickTakesTheDomainAskedForThenTheSignInsThenTheSavedOneThenTheFirst() {
        val (a, b, c) = listOf(Company(11, "A", "a"), Company(12, "B", "b"), Company(13, "C", "c"))
        assertEquals(a, pickCompany(null, listOf(a, b, c), Intent()))
        getPreferences().edit().putLong("prefsKeyActiveCompany", 12).commit()
        assertEquals(b, pickCompany(null, listOf(a, b, c), Intent()))
        assertEquals(c, pickCompany(null, listOf(a, b, c), Intent().putExtra("argCompanyDomain", "c")))
        assertEquals(a, pickCompany("a", listOf(a, b, c), Intent().putExtra("argCompanyDomain", "c")))
    }

    /** The workspaces can't be listed (the stand-in fails on them): the sign-in tells so and opens no main screen. */
    @Test
    fun aFailedWorkspaceListShowsTheSignInError() {
        val owner = register("ivy", signIn = false)
        backend.breakMembership(workspace(owner, "Ivy Press"), owner.getLong("id"))

        val login = signInFromTheLauncher("ivy")
        // The 500 also brings the servers' status notice (SessionListener), which may show before or after the sign-in's error.
        fun messages() = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        waitFor { messages().any { it.startsWith("500") } }
        assertFalse(login.isFinishing)
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }
}

/** The launcher, [name]'s e-mail typed and Sign in tapped, then the password on the sign-in form; gives the sign-in form. */
fun BackendTest.signInFromTheLauncher(name: String): LoginActivity {
    val landing = Start.launch(Start.intentFor(null))
    landing.findViewById<EditText>(R.id.etEmail).setText("$name@example.org")
    landing.findViewById<View>(R.id.bLogin).performClick()
    val login = Robolectric.buildActivity(LoginActivity::class.java, waitForStarted(LoginActivity::class.java)).setup().get()
    login.findViewById<EditText>(R.id.etPassword).setText("password-$name")
    login.findViewById<View>(R.id.bLogin).performClick()
    return login
}

/** Drawer → Settings → Log out on [main], as the user taps them; the landing screen opens. */
fun BackendTest.logOutFrom(main: MainActivity) {
    settingsFromTheDrawer(main).pref(R.string.key_log_out)!!.performClick()
    waitForStarted(LandingActivity::class.java)
}

fun BackendTest.mainScreenAfterSignIn(name: String): MainActivity {
    signInFromTheLauncher(name)
    return Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup().get()
}

/** [main]'s drawer → Settings; gives the settings screen once its rows are set up. */
fun BackendTest.settingsFromTheDrawer(main: MainActivity): SettingsActivity {
    main.findViewById<NavigationView>(R.id.nvDrawer).menu.performIdentifierAction(DrawerItem.SETTINGS.menuItemId, 0)
    return Robolectric.buildActivity(SettingsActivity::class.java, waitForStarted(SettingsActivity::class.java)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
}
