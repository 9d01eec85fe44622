/*
 * Exercises template automation against the test backend. saleTemplate posts a campaign, a format
 * in it and a template with one text placeholder, and returns the template id. automationOf opens
 * TemplateAutomationActivity for an id and waits until it has pages and a visible publish button.
 * The tests check four things. Publishing posts one automation request; once that request is done,
 * MainActivity opens on its folder, a notification is posted and no request stays pending. A
 * campaign's MLS placeholder config turns the first page into a listing search whose pick fills
 * the group. A template's long-press options start the automation after an intro dialog.
 */
package com.dorderio.app.activity

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.Screen
import com.dorderio.app.fragments.create.Create
import com.dorderio.app.fragments.create.Formats
import com.dorderio.app.fragments.template.Templates
import com.dorderio.app.model.RestrictedTemplate
import com.dorderio.app.model.TemplateAction
import com.dorderio.app.widget.TemplateAutomationIntro
import com.dorderio.app.widget.TemplateOptions
import com.dorderio.app.fragments.create.Mls
import com.dorderio.app.fragments.create.TemplatePlaceholderFiller
import com.dorderio.app.fragments.editor.MlsPhotoPickerFragment
import com.dorderio.app.fragments.editor.MlsTextPicker
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.network.ws.PendingDesignWsPinger
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.TemplateAutomation
import com.dorderio.app.utilities.activeCompanyIdBase
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * C7: template automation loads the template with its collection and sends the request for designs made from it;
 * the design socket tells when they are done, and the app drops the pending request, says so and opens their folder.
 * A collection's MLS group is filled from a listing that the automation's search finds. A template's options start it.
 */
class TemplateAutomationTest : BackendTest() {

    /**
     * The company path is built when the test instance is created, from activeCompanyIdBase.
     */
    private val company = "brand/companies/$activeCompanyIdBase"
    private val json = "application/json"

    /** A template with a headline to fill, in a format of a collection. */
    private fun saleTemplate(session: JSONObject): Long {
        // Each call returns the new record's JSON, and its id goes into the next body: campaign,
        // then format, then template.
        val campaign = JSONObject(call("POST", "$company/campaigns", """{"name":"Spring"}""", session, json)).getLong("id")
        val format = JSONObject(call("POST", "$company/formats", """{"title":"Square","campaign_id":$campaign}""", session, json)).getLong("id")
        return JSONObject(call("POST", "$company/templates",
            """{"name":"Sale","format":$format,"placeholders":{"text":[{"id":"headline","label":"Headline"}]}}""", session, json)).getLong("id")
    }

    /** The automation of [template], once it shows its pages and their publish button. */
    private fun automationOf(template: Long): TemplateAutomationActivity =
        Robolectric.buildActivity(TemplateAutomationActivity::class.java, Intent().putExtra("argTemplateId", template)).setup().get().also { activity ->
            waitFor { activity.screens.size() > 0 && activity.findViewById<View>(com.dorderio.wattpadcovers.R.id.bPublish)?.visibility == View.VISIBLE }
        }

    /** I8: a new user has saved no placeholder assets (an empty list); the automation shows its pages all the same. */
    @Test
    fun aNewUsersAutomationShowsItsPages() {
        val activity = automationOf(saleTemplate(register("nina")))
        // Even with no saved assets, the first page is the placeholder filler.
        assertTrue(activity.screens[0] is TemplatePlaceholderFiller)
    }

    @Test
    fun publishingRequestsDesignsFromTheTemplate() {
        // The design socket and the address it was made for outlive an earlier test class's backend.
        runBlocking { PendingDesignWsPinger.closeSocket() }
        val session = register("tara")
        val template = saleTemplate(session)
        // A text asset is saved for the user before the screen loads.
        call("POST", "$company/placeholders/assets", """{"type":"text","value":"Spring sale"}""", session, json)

        val activity = automationOf(template)
        activity.findViewById<View>(com.dorderio.wattpadcovers.R.id.bPublish).performClick()

        // The list endpoint can answer with an empty body, so that is ruled out before parsing,
        // and exactly one request is expected.
        waitFor { call("GET", "$company/automations", session = session).let { it.isNotEmpty() && JSONArray(it).length() == 1 } }
        val request = JSONArray(call("GET", "$company/automations", session = session)).getJSONObject(0)
        assertEquals("template", request.getString("type"))
        // params is a JSON string inside the record, so it is parsed again to read template_id.
        assertEquals(template, JSONObject(request.getString("params")).getLong("template_id"))

        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val opened = waitForStarted(MainActivity::class.java)
        // The folder is opened with "item" set to the folder id, a colon and the template name;
        // folder 5 would give "5:Sale".
        assertEquals("${request.getLong("folder_id")}:Sale", opened.getStringExtra("item"))
        // The notification is looked up by the template id converted to Int.
        assertTrue(notifications.getNotification(template.toInt()) != null)
        // getPendingRequests is suspending, so runBlocking waits for its result; an empty list
        // means the done request was dropped.
        assertTrue(runBlocking { TemplateAutomation.getPendingRequests() }.isEmpty())
    }

    @Test
    fun aListingFoundByItsAddressFillsTheMlsGroup() {
        val session = register("mila")
        val photo = backend.baseUrl() + "uploads/harbour.jpg"
        // Only the first of the two listings has "harbour" in its title, so the search below
        // should return it alone.
        call("POST", "mls", """{"title":"12 Harbour Road","description":"Two rooms by the sea","images":[{"url":"$photo"}]}""", session, json)
        call("POST", "mls", """{"title":"3 Hill Lane"}""", session, json)
        call("POST", "$company/placeholders/assets", """{"type":"text","value":"Open house"}""", session, json)
        // All four placeholders map to an MLS field in the one group "Listing", with order 1 to 4,
        // so the screen builds a single group. Two of them take images.
        val campaign = JSONObject(call("POST", "$company/campaigns", """{"name":"Homes","placeholders_config":{
            "headline":{"mls":"title","group":"Listing","order":1},"details":{"mls":"description","group":"Listing","order":2},
            "photo":{"mls":"images","group":"Listing","order":3},"photo2":{"mls":"images","group":"Listing","order":4}}}""", session, json)).getLong("id")
        val format = JSONObject(call("POST", "$company/formats", """{"title":"Flyer","campaign_id":$campaign}""", session, json)).getLong("id")
        val template = JSONObject(call("POST", "$company/templates", """{"name":"Open house","format":$format,"placeholders":{
            "text":[{"id":"headline"},{"id":"details"}],"image":[{"id":"photo"},{"id":"photo2"}]}}""", session, json)).getLong("id")

        val activity = Robolectric.buildActivity(TemplateAutomationActivity::class.java, Intent().putExtra("argTemplateId", template)).setup().get()
        // The search input appears only once the first page is the Mls search.
        waitFor { activity.screens[0] is Mls && activity.inputContainer()?.visibility == View.VISIBLE }
        activity.searchField()!!.setText("harbour")
        val search = activity.screens[0] as Mls
        // The result must be exactly the matching listing, and its row must be laid out before it
        // can be clicked.
        waitFor { search.itemList.map { it.title } == listOf("12 Harbour Road") && search.recyclerView.findViewHolderForAdapterPosition(search.toAdapterPosition(0)) != null }
        search.recyclerView.findViewHolderForAdapterPosition(search.toAdapterPosition(0))!!.itemView.performClick()

        val listing = activity.groups.single().entries
        // The expected values follow the config order: title, description, the listing's image for
        // photo, and still null for photo2.
        waitFor { listing.map { it.value } == listOf("12 Harbour Road", "Two rooms by the sea", photo, null) }
        waitFor { (activity.screens[1] as? MlsTextPicker)?.itemList?.singleOrNull()?.title == "12 Harbour Road" }

        // The second picture is picked among the listing's.
        activity.viewPager.currentItem = 2
        // The screen is switched by setting the pager directly; page 2 is the placeholder filler.
        val filler = activity.screens[2] as TemplatePlaceholderFiller
        // Item 3 is the fourth placeholder by order, photo2, and its row is clicked to pick an
        // image.
        waitFor { filler.recyclerView.findViewHolderForAdapterPosition(filler.toAdapterPosition(3)) != null }
        filler.recyclerView.findViewHolderForAdapterPosition(filler.toAdapterPosition(3))!!.itemView.performClick()
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, waitForStarted(PhotoPickerActivity::class.java)).setup().get()
        // The picker is expected to open on the MLS photo page first.
        assertEquals(Screen.MLS_PHOTO_PICKER, picker.pages.first())
        fun photoRow() = (picker.screens[0] as? MlsPhotoPickerFragment)?.let { it.recyclerView.findViewHolderForAdapterPosition(it.toAdapterPosition(0)) }
        waitFor { photoRow() != null }
        photoRow()!!.itemView.performClick()
        // Picking the listing's photo fills the last entry, photo2.
        waitFor { listing.last().value == photo }
    }

    @Test
    fun aTemplatesOptionsStartItsAutomation() {
        val session = register("olive")
        val company = "brand/companies/$activeCompanyIdBase"
        val json = "application/json"
        // The posted record carries a nested formats list whose entry has id "8", and the template
        // below names format 8.
        call("POST", "$company/formats", """{"title":"Autumn","key":"autumn","formats":[{"id":"8","key":"leaf","title":"Leaf post","width":1080,"height":1080,"unit":"px"}]}""", session, json)
        val template = JSONObject(call("POST", "$company/templates", """{"name":"Sale","format":8,"has_options":true}""", session, json)).getLong("id")

        // Create's tab of the section lists the format's templates; a long tap on one opens its options.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("argTarget", "TAB").putExtra("item", "CREATE")).setup().get()
        waitFor { main.supportFragmentManager.fragments.filterIsInstance<Create>().any { it.titles == listOf("Autumn") } }
        fun templates() = main.supportFragmentManager.fragments.filterIsInstance<Create>().single().childFragmentManager.fragments
            .filterIsInstance<Formats>().firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<Templates>()?.firstOrNull()
        // row finds the first RestrictedTemplate, scrolls to it so its holder gets bound, and
        // returns that holder, or null while the list is not ready.
        fun row() = templates()?.let { t -> t.items.indexOfFirst { it is RestrictedTemplate }.takeIf { it >= 0 }?.let { t.recyclerView.scrollToPosition(t.toAdapterPosition(it)); t.recyclerView.findViewHolderForAdapterPosition(t.toAdapterPosition(it)) } }
        waitFor { row() != null }
        row()!!.itemView.performLongClick()
        // options returns the options fragment only once its list holds AUTOMATION.
        fun options() = main.supportFragmentManager.fragments.filterIsInstance<TemplateOptions>().firstOrNull()?.takeIf { TemplateAction.AUTOMATION in it.itemList }
        waitFor { options()?.recyclerView?.findViewHolderForAdapterPosition(options()!!.itemList.indexOf(TemplateAction.AUTOMATION)) != null }
        options()!!.recyclerView.findViewHolderForAdapterPosition(options()!!.itemList.indexOf(TemplateAction.AUTOMATION))!!.itemView.performClick()

        // The first time, the automation is told of before it starts.
        waitFor { main.supportFragmentManager.fragments.any { it is TemplateAutomationIntro } }
        (main.supportFragmentManager.fragments.filterIsInstance<TemplateAutomationIntro>().single().dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val started = waitForStarted(TemplateAutomationActivity::class.java)
        // getLongExtra falls back to 0, so a missing id fails this assert.
        assertEquals(template, started.getLongExtra("argTemplateId", 0))
    }
}
