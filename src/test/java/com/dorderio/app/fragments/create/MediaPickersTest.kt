/*
 * Drives the app's media pickers end to end against the test backend. Each test registers a user,
 * seeds marketplace stock, served files or device media, builds a picker or the main activity with
 * Robolectric and clicks through it. Picks are observed through EventBus: handedBack subscribes
 * the test, runs the pick, waits for cmdMediaSelected events and unsubscribes, and it requires
 * exactly one event. Each screen opened as an activity is built from the intent that
 * waitForStarted returns. Licensing tests set the session field at registration, and licences()
 * and credit() read it to check the account after paying.
 */
package com.dorderio.app.fragments.create

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.BottomTab
import com.dorderio.app.Dorderio
import com.dorderio.app.DrawerItem
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.activity.VideoPickerActivity
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.activity.main.MediaLicensePaymentActivity
import com.dorderio.app.activity.main.mainScreenAfterSignIn
import com.dorderio.app.fragments.editor.DevicePhotoPickerFragment
import com.dorderio.app.fragments.library.BrandAssets
import com.dorderio.app.fragments.library.BrandKitImages
import com.dorderio.app.model.Event
import com.dorderio.app.model.HomeSectionType
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.setActiveCompany
import com.dorderio.core.util.Permission
import com.dorderio.wattpadcovers.R
import com.google.android.material.navigation.NavigationView
import de.greenrobot.event.EventBus
import java.io.File
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.answersHeld
import stubs.backend.grantCredits
import stubs.backend.grantFeature

/**
 * D6, adding media: the photo picker's stock search lists the marketplace's results and the one picked is handed back at
 * its largest version; a picture of the device's gallery page is handed back; among the "more" sources, a GIF picked in
 * the video picker that home opens is handed back. Right after a sign-in, premium stock photos are licensed with credits into
 * the brand kit, which draws them (D7), and a photo
 * picked for the main screen's background remover has it removed in the editor of its new design (D9). The Images tab, left
 * while its stock pages load, drops their late answers and lists them when opened again.
 */
class MediaPickersTest : BackendTest() {
    /**
     * Holds the selection events delivered while the test is subscribed; JUnit makes a new test
     * instance per test, so the list starts empty in each.
     */
    private val picked = ArrayList<Event>()

    /**
     * EventBus finds this method by its onEvent name; every other command is ignored, so only
     * selections are collected.
     */
    fun onEvent(event: Event) {
        if (event.command == "cmdMediaSelected") picked += event
    }

    /** What the picker hands back ("cmdMediaSelected") after [pick]. */
    private fun handedBack(pick: () -> Unit): Event {
        // Subscribing before pick runs catches an event posted during the click itself; the
        // finally block unsubscribes even when the wait fails.
        EventBus.getDefault().register(this)
        try {
            pick()
            waitFor { picked.isNotEmpty() }
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // single fails if the pick handed back more than one event.
        return picked.single()
    }

    /**
     * Walks the fragment tree depth-first, listing each fragment and then, if it is added, its
     * child fragments; an unadded fragment's child manager is not read, because it would throw.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    @Test
    fun aGifPickedInTheVideoPickerIsHandedBack() {
        register("gif")
        // The user let the app read the device's videos, as the gallery page asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE")
        // The VIDEO flow without online options and with a separate GIF option, so the source list
        // offers App.GIF.
        val picker = Robolectric.buildActivity(VideoPickerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), VideoPickerActivity::class.java)
            .putExtra("argMediaPickingFlow", "VIDEO").putExtra("argDisableOnlineOptions", true).putExtra("argOfferSeparateGifOption", true)).setup().get()
        picker.showPage(Screen.MEDIA_SOURCE_PICKER)
        waitFor { all(picker.supportFragmentManager).filterIsInstance<MediaSourcePicker>().any { App.GIF in it.itemList } }
        val sources = all(picker.supportFragmentManager).filterIsInstance<MediaSourcePicker>().first()

        val event = handedBack {
            sources.onItemClick(sources.requireView(), sources.itemList.indexOf(App.GIF))
            // The GIF option starts an activity for a result, which Robolectric records instead of
            // launching; its intent must ask for image/gif.
            val request = shadowOf(picker).nextStartedActivityForResult
            assertEquals("image/gif", request?.intent?.type)
            val gif = File(RuntimeEnvironment.getApplication().cacheDir, "dance.gif").apply { writeBytes("GIF89a\u0001\u0000\u0001\u0000\u0000\u0000\u0000;".toByteArray()) }
            // The picked file is handed back as a file Uri with RESULT_OK, under the request's own
            // intent, so the picker matches it to its request.
            shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(gif)))
        }
        assertEquals(MediaPickingFlow.VIDEO, event.mediaPickingFlow)
        // The handed-back file must hold the same bytes as the picked one, whichever path the
        // picker gives it.
        assertEquals(File(event.media!!.fileUrl!!).readBytes().toList(), File(RuntimeEnvironment.getApplication().cacheDir, "dance.gif").readBytes().toList())
        // After handing the GIF back, the picker finishes itself.
        assertTrue(picker.isFinishing)
    }

    @Test
    fun aStockPhotoFoundIsPickedAtItsLargestVersion() {
        val session = register("stock")
        val small = backend.baseUrl() + "stock/small.png"
        val large = backend.baseUrl() + "stock/large.png"
        // A free result with a 40x30 preview and a 400x300 huge version at different URLs, so the
        // URL listed shows which version the picker took.
        call("POST", "business/marketplace/search/Image", """{"provider":"local","model":"free","type":"photo","data":{"preview":{"url":"$small","width":40,"height":30},"huge":{"url":"$large","width":400,"height":300}}}""", session, "application/json")
        online()
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity::class.java)
            .putExtra("argMediaPickingFlow", "ADD_IMAGE")).setup().get()
        picker.showPage(Screen.ONLINE_PHOTO_PICKER)
        waitFor { all(picker.supportFragmentManager).filterIsInstance<OnlinePhotoPicker>().any { it.itemList.isNotEmpty() } }
        val stock = all(picker.supportFragmentManager).filterIsInstance<OnlinePhotoPicker>().first()
        // The list exposes the large URL, not the preview.
        assertEquals(listOf(large), stock.itemList.map { it.url })

        val event = handedBack {
            stock.onItemClick(stock.requireView(), 0)
        }
        assertEquals(large, event.media?.url)
        assertEquals(MediaPickingFlow.ADD_IMAGE, event.mediaPickingFlow)
    }

    /** The photo picker's stock page, its flow [flow], once it lists what the stand-in found. */
    private fun stockPage(flow: String, picker: PhotoPickerActivity = Robolectric.buildActivity(PhotoPickerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity::class.java).putExtra("argMediaPickingFlow", flow)).setup().get()): OnlinePhotoPicker {
        // The picker is switched to its stock page, and the helper returns once any stock page in
        // the tree has results.
        picker.showPage(Screen.ONLINE_PHOTO_PICKER)
        waitFor { all(picker.supportFragmentManager).filterIsInstance<OnlinePhotoPicker>().any { it.itemList.isNotEmpty() } }
        return all(picker.supportFragmentManager).filterIsInstance<OnlinePhotoPicker>().first()
    }

    /**
     * Adds one result whose only version is 400x300 at stock/name.png. extra is spliced in before
     * data, so it must begin with a comma, as in ,"paid":true.
     */
    private fun addStock(session: org.json.JSONObject, name: String, extra: String = "") =
        call("POST", "business/marketplace/search/Image", """{"provider":"local","model":"free","type":"photo"$extra,"data":{"huge":{"url":"${backend.baseUrl()}stock/$name.png","width":400,"height":300}}}""", session, "application/json")

    @Test
    fun theStockListShowsEachPhotoOnceWhenItsNextPageIsAskedFor() {
        val session = register("pages")
        addStock(session, "sea")
        addStock(session, "hill")
        online()
        val stock = stockPage("ADD_IMAGE")
        // The list reached its end: the next page is asked for, and it is empty.
        stock.fetchItems(false)
        // fetchItems(false) asks for the next page, and the wait ends once paging knows no pages
        // are left.
        waitFor { !stock.paging.hasMorePages }
        // Both photos appear once each, in the order they were added, so the empty page added no
        // duplicates.
        assertEquals(listOf("sea", "hill").map { backend.baseUrl() + "stock/$it.png" }, stock.itemList.map { it.url })
    }

    /** [photo].png tapped on the [stock] page opens its licence payment, whose Confirm and pay the user taps; answers its texts before the tap. */
    private fun pay(stock: OnlinePhotoPicker, photo: String): String {
        // The tile is found by its URL suffix; its click starts the licence payment activity,
        // which is built from the recorded intent.
        stock.onItemClick(stock.requireView(), stock.itemList.indexOfFirst { it.url!!.endsWith("/$photo.png") })
        val payment = Robolectric.buildActivity(MediaLicensePaymentActivity::class.java, waitForStarted(MediaLicensePaymentActivity::class.java)).setup().get()
        // Idling lets the payment screen load before its texts are read, so the returned texts
        // show what was offered before paying.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val texts = texts(payment.window.decorView)
        payment.findViewById<android.view.View>(R.id.bOrder).performClick()
        // isPaying turning false means the payment attempt ended, whether it was accepted or
        // refused.
        waitFor { !payment.isPaying }
        return texts
    }

    /**
     * Set by each licensing test before licences() or credit() is called; lateinit makes an
     * earlier call throw.
     */
    private lateinit var session: JSONObject
    /**
     * A 40x30 white PNG, served as the stock image so the brand kit has a picture to draw.
     */
    private fun png() = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
        .apply { eraseColor(android.graphics.Color.WHITE) }.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    /**
     * Any answer that does not start with [ counts as zero licences, for example an error body.
     */
    private fun licences() = call("GET", "business/licenses", null, session).let { if (it.startsWith("[")) JSONArray(it).length() else 0 }
    private fun credit() = JSONObject(call("GET", "business/users/me", null, session)).getInt("credit")

    /**
     * Joins the texts of shown TextViews depth-first with spaces; a hidden view adds an empty
     * string, so text on a hidden button is not counted.
     */
    private fun texts(view: android.view.View): String = if (view is android.view.ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else (view as? android.widget.TextView)?.takeIf { it.isShown }?.text?.toString().orEmpty()

    /** My brand → Images on [main], from the drawer. */
    private fun myBrandImages(main: MainActivity): BrandKitImages {
        // The home button opens the drawer, and the brand item is then triggered through the
        // drawer menu.
        shadowOf(main).clickMenuItem(android.R.id.home)
        main.findViewById<NavigationView>(R.id.nvDrawer).menu.performIdentifierAction(DrawerItem.BRAND.menuItemId, 0)
        waitFor { main.currentFragment() is BrandAssets }
        val assets = main.currentFragment() as BrandAssets
        assets.tabLayout!!.getTabAt(assets.titles.indexOf(main.getString(R.string.images)))!!.select()
        // Waits until position 0 of the images list is bound, because the licensing flow clicks it
        // to open the photo picker.
        waitFor { all(assets.childFragmentManager).filterIsInstance<BrandKitImages>().any { it.recyclerView.findViewHolderForAdapterPosition(0) != null } }
        return all(assets.childFragmentManager).filterIsInstance<BrandKitImages>().first()
    }

    /**
     * D7 from the launcher: signed in by the form, [name] (with [credits], in her workspace when [workspace]) licenses the premium
     * [photos] (3 credits each) one by one from My brand → Images → the picker's stock page, each payment screen showing the
     * account's credits; those beyond the credits are offered Buy credits and refused. Each licensed picture is drawn on My brand → Images.
     */
    private fun licenseRightAfterSignIn(name: String, credits: Int, workspace: Boolean, vararg photos: String) {
        // signIn = false leaves the sign-in to mainScreenAfterSignIn.
        session = register(name, signIn = false)
        if (workspace) call("POST", "brand/companies", """{"name":"$name Bakes"}""", session, "application/json")
        backend.grantCredits("$name@example.org", credits)
        for (photo in photos) {
            // Each photo is premium at 3 credits and gets a licence id made from its name.
            addStock(session, photo, ""","paid":true,"credits":3,"price":1.5,"license_id":"SS-$photo"""")
            backend.putFile("stock/$photo.png", "image/png", png())
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA_ROLL)
        online()
        val main = mainScreenAfterSignIn(name)
        // At 3 credits each, credits / 3 photos can be paid for, taken in order: 6 credits license
        // 2 photos and 5 credits license 1.
        val licensed = photos.take(credits / 3)
        val texts = photos.map { photo ->
            myBrandImages(main).recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            pay(stockPage("LIBRARY_IMAGE", Robolectric.buildActivity(PhotoPickerActivity::class.java, waitForStarted(PhotoPickerActivity::class.java)).setup().get()), photo)
        }
        texts.forEachIndexed { i, text ->
            assertTrue(text, text.contains("${credits - 3 * minOf(i, licensed.size)} credits available"))
            // Buy credits appears exactly on the screens of photos beyond what the credits cover.
            assertEquals(text, i >= licensed.size, text.contains(main.getString(R.string.buy_credits)))
        }
        // The backend holds one licence per paid photo, and the balance is the credits less 3 for
        // each.
        assertEquals(licensed.size to credits - 3 * licensed.size, licences() to credit())
        // My brand → Images again, from another screen: the kit's pictures as stored, each drawn.
        main.findViewById<NavigationView>(R.id.nvDrawer).menu.performIdentifierAction(DrawerItem.PROJECTS.menuItemId, 0)
        // Leaving My brand for Projects first means the return builds the images list again.
        waitFor { main.currentFragment() !is BrandAssets }
        val images = myBrandImages(main)
        // A photo counts as drawn when its tile's ivImage has a height above zero; a missing item
        // or an unbound holder gives 0.
        fun drawn(photo: String) = images.items.indexOfFirst { it.url == backend.baseUrl() + "stock/$photo.png" }.takeIf { it >= 0 }
            ?.let { images.recyclerView.findViewHolderForAdapterPosition(images.toAdapterPosition(it)) }?.itemView?.findViewById<android.view.View>(R.id.ivImage)?.height ?: 0
        // Only licensed photos must be drawn; refused ones are not checked.
        waitFor { licensed.all { drawn(it) > 0 } }
    }

    @Test
    fun rightAfterASignInAUserOfThePersonalSpaceLicensesTwoPremiumPhotosWithHerCreditsAndIsRefusedTheThird() = licenseRightAfterSignIn("nora", 6, false, "scone", "tart", "bun")

    @Test
    fun rightAfterASignInAWorkspaceOwnerLicensesOnePremiumPhotoAndIsRefusedTheNextForTooFewCredits() = licenseRightAfterSignIn("mia", 5, true, "bagel", "crumble")

    @Test
    fun aPremiumPhotoThatTakesMoneyIsRefusedForACardPayment() {
        session = register("card")
        backend.grantCredits("card@example.org", 4)
        // A paid item with a money price and no credit cost.
        addStock(session, "card", ""","paid":true,"price":2.5""")
        // User details are force-fetched after the credit grant, before the picker opens.
        runBlocking { Dorderio.userRepository.fetchUserDetails(force = true) }
        online()
        pay(stockPage("ADD_IMAGE"), "card")
        // Nothing is licensed and all 4 credits remain, so the item that takes money was refused.
        assertEquals(0 to 4, licences() to credit())
    }

    @Test
    fun aPhotoPickedToRemoveItsBackgroundFromTheMainScreenBecomesADesignWhoseEditorRemovesIt() {
        val session = register("remover")
        addStock(session, "dog")
        backend.putFile("stock/dog.png", "image/png", png())
        online()
        // The main screen opens on Home, whose tools row offers Remove image background.
        val controller = Robolectric.buildActivity(com.dorderio.app.activity.main.MainActivity::class.java).setup()
        val main = controller.get()
        waitFor { (main.currentFragment() as? Home)?.homeSections?.any { it.type == HomeSectionType.TOOLS } == true }
        val home = main.currentFragment() as Home
        val row = home.toAdapterPosition(home.homeSections.indexOfFirst { it.type == HomeSectionType.TOOLS })
        home.recyclerView.scrollToPosition(row)
        waitFor { home.recyclerView.findViewHolderForAdapterPosition(row) != null }
        // cvRemoveBackground in the tools row starts the photo picker, which is built from the
        // recorded intent.
        home.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<android.view.View>(R.id.cvRemoveBackground).performClick()
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, waitForStarted(PhotoPickerActivity::class.java)).setup().get()
        // The picker started from Home is passed in, so the stock page belongs to the flow Home
        // chose.
        val stock = stockPage("REMOVE_BACKGROUND", picker)

        // Picking the first result hands back an event with the REMOVE_BACKGROUND flow and starts
        // the design editor.
        val event = handedBack { stock.onItemClick(stock.requireView(), 0) }
        assertEquals(MediaPickingFlow.REMOVE_BACKGROUND, event.mediaPickingFlow)
        val editor = waitForStarted(com.dorderio.app.activity.main.DesignEditorActivity::class.java)
        val designs = org.json.JSONArray(call("GET", "brand/companies/1/designs", session = session))
        // The editor's extras must contain the id of one of the listed designs, matched as text in
        // the extras' string form.
        assertTrue(editor.extras.toString(), (0 until designs.length()).any { editor.extras.toString().contains("\"id\":" + designs.getJSONObject(it).getString("id")) })

        // The editor opens; its web editor loads, and then places the photo, tells when it shows it, and is asked to remove its background.
        val designer = Robolectric.buildActivity(com.dorderio.app.activity.main.DesignEditorActivity::class.java, editor).setup().get()
        // One second of main-looper time lets the editor's setup and its web view load run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val web = shadowOf(designer.findViewById<android.webkit.WebView>(R.id.editorWebView))
        // The page would post its messages through the interface registered as AndroidBridge, so
        // the test posts them through it directly.
        val bridge = web.getJavascriptInterface("AndroidBridge") as com.dorderio.app.activity.main.DesignEditorActivity.BridgeReceiver
        // The web editor answers each script that asks it something once it has loaded: [script]'s with [answer].
        var answered = web.lastEvaluatedJavascriptCallback
        // editor.loaded reports the web editor ready, after which the activity starts evaluating
        // its scripts.
        bridge.postMessage("""{"cmd":"editor.loaded"}""")
        val image = """{"id":"img1","type":"image","src":"${backend.baseUrl()}stock/dog.png"}"""
        fun answer(script: String, answer: String) {
            // Waits for a new script with this prefix whose callback is not the one last answered,
            // so no call is answered twice.
            waitFor { web.lastEvaluatedJavascript?.startsWith(script) == true && web.lastEvaluatedJavascriptCallback !== answered }
            // The answer goes to that script's callback, which is then remembered as answered.
            answered = web.lastEvaluatedJavascriptCallback.also { it.onReceiveValue(answer) }
        }
        // Creating the image answers with the id img1, and the element query answers with the
        // image's JSON.
        answer("AppBridge.design.create('image'", """{"id":"img1"}""")
        answer("AppBridge.design.get('element', 'img1')", image)
        // After editor.image.updated, the element is queried again before the removal request.
        bridge.postMessage("""{"cmd":"editor.image.updated","params":{"id":"img1"}}""")
        answer("AppBridge.design.get('element', 'img1')", image)
        // The flow ends with the activity asking the editor to remove the image's background.
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.editor.call('image', 'remove_background'") }
        controller.destroy()
    }

    @Test
    fun leavingTheImagesTabWhileItsStockPagesLoadDropsTheirLateAnswersAndItsNextVisitListsThem() {
        val session = register("leaver")
        addStock(session, "lake")
        // A workspace with the marketplace has the Images tab; its pages ask for its licences before their stock.
        val company = JSONObject(call("POST", "brand/companies", """{"name":"Gallery"}""", session, "application/json")).getLong("id")
        backend.grantFeature(company, "marketplace_enabled")
        runBlocking { Dorderio.repository.getCompanies() }
        setActiveCompany(company)
        online()
        val main = Robolectric.buildActivity(com.dorderio.app.activity.main.MainActivity::class.java).setup().get()
        val bar = main.findViewById<android.view.ViewGroup>(R.id.bottomNavigation).getChildAt(0) as android.view.ViewGroup
        // The bar's children follow the order of the enabled tabs, so a tab's child is found by
        // its index among the enabled BottomTab values.
        val tabs = BottomTab.values().filter { it.isEnabled() }
        val crashes = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions on any thread are collected instead of ending the run, so a late answer that
        // fails on a gone page shows up in crashes.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            // Home is tapped before the stand-in answers the Images tab's pages; their answers land after their views are gone.
            val left = backend.answersHeld {
                bar.getChildAt(tabs.indexOf(BottomTab.IMAGES)).performClick()
                shadowOf(android.os.Looper.getMainLooper()).idle()
                all(main.supportFragmentManager).filterIsInstance<OnlinePhotoPicker>().also {
                    bar.getChildAt(tabs.indexOf(BottomTab.HOME)).performClick()
                    // Two stock pages must exist, and both must have lost their views once Home is
                    // tapped.
                    assertTrue(it.size == 2 && it.all { page -> page.view == null })
                }
            }
            // Each page left behind must stay on page 1 with no coroutine still running in its
            // lifecycle scope, so its late answers were dropped.
            waitFor { left.all { it.paging.currentPage() == 1 && it.lifecycleScope.coroutineContext.job.children.none() } }
            bar.getChildAt(tabs.indexOf(BottomTab.IMAGES)).performClick()
            // On the second visit, a stock page must list results.
            waitFor { all(main.supportFragmentManager).filterIsInstance<OnlinePhotoPicker>().any { it.itemList.isNotEmpty() } }
        } finally {
            // The previous handler is restored even if a wait fails.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Compared with an empty list so that any crash appears in the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** The device's media store as the gallery page reads it: its pictures are the files of [pictures]. */
    class DeviceMediaStore : android.content.ContentProvider() {
        /**
         * Kept in the companion so a test can add pictures before Robolectric creates the
         * provider.
         */
        companion object { val pictures = ArrayList<File>() }
        override fun onCreate() = true
        /**
         * Only the external images URI returns rows. Each picture gets _ID from 1, DATA set to its
         * path, bucket Camera and 0 for any other column asked for; other URIs get an empty
         * cursor.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            android.database.MatrixCursor(projection).apply {
                if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) pictures.forEachIndexed { i, file ->
                    addRow(projection!!.map { when (it) { MediaStore.Images.Media._ID -> i + 1; MediaStore.Images.Media.DATA -> file.path; MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> "Camera"; else -> 0 } })
                }
            }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes change nothing and report no Uri or row.
         */
        override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun aPictureOfTheDevicesGalleryIsHandedBack() {
        register("gallery")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA_ROLL)
        // The file's content is not checked; the test compares paths only.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "beach.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        DeviceMediaStore.pictures.add(photo)
        // Registered under MediaStore.AUTHORITY, so the gallery page's queries reach
        // DeviceMediaStore.
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity::class.java)
            .putExtra("argMediaPickingFlow", "ADD_IMAGE")).setup().get()
        // No page is chosen: the test waits for the gallery page to list the one picture.
        waitFor { all(picker.supportFragmentManager).filterIsInstance<DevicePhotoPickerFragment>().any { it.itemList.isNotEmpty() } }
        val gallery = all(picker.supportFragmentManager).filterIsInstance<DevicePhotoPickerFragment>().first()

        val event = handedBack {
            gallery.onItemClick(gallery.requireView(), 0)
        }
        // The handed-back media points at the picture's own path.
        assertEquals(photo.path, event.media?.fileUrl)
        assertEquals(MediaPickingFlow.ADD_IMAGE, event.mediaPickingFlow)
    }
}
