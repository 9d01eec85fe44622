/*
 * Drives the printed-copy order from end to end against the backend. OrderPrintActivity prices the
 * order and hands it back as an argPrintOrder JSON result, and OrderPrintAddressActivity then
 * keeps a delivery address and returns it as argAddress. Two tests cover the address screen, one
 * with a typed address and one with a kept address. Two more tests start the order from the
 * editor, from My projects or from its export options. Those two then share checksToTheAddress,
 * which walks the editor's print steps IMAGES, BLEED and PROOF before the address. Results between
 * screens are handed on by hand with receiveResult, because Robolectric starts no real activity
 * for a result.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.dorderio.app.fragments.ExportOptions
import com.dorderio.app.fragments.editor.PullOutPrintBleed
import com.dorderio.app.fragments.editor.PullOutPrintImages
import com.dorderio.app.fragments.editor.PullOutPrintProof
import com.dorderio.app.model.PrintOptions
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.network.DownloadProjectService
import com.dorderio.app.network.DownloadReceiver
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.widget.Action
import com.dorderio.app.widget.AddressPicker
import com.dorderio.wattpadcovers.R
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Order printed copies (E4): the options that the backend prices are picked, then the delivery address is typed in and kept. */
class OrderPrintTest : BackendTest() {
    @Test
    fun pickedOptionsGoOnWithTheDeliveryAddress() {
        val session = register("printer")
        online()
        val app = RuntimeEnvironment.getApplication()
        // The design has a single page with id 11. Its index 0 and its id 11 both appear later in
        // the order and the proof render.
        val design = call("POST", "brand/companies/1/designs", """{"name":"Flyer","pages":[{"id":11,"width":1080,"height":1080,"unit":"px"}]}""", session, "application/json")
        val project = Project.parseProject(design)!!.apply {
            // The page list is read from the response's pages array with Gson and set on the
            // project, so the JSON handed to the print screen carries page 11.
            pages = Gson().fromJson(JSONObject(design).getJSONArray("pages").toString(), Array<ProjectPage>::class.java).toMutableList()
        }
        val print = Robolectric.buildActivity(OrderPrintActivity::class.java, Intent(app, OrderPrintActivity::class.java).putExtra("argProject", project.toJson())).setup().get()
        // The summary is only present once the order has been priced, so the options are not
        // touched before then.
        waitFor { print.printOrder?.summary != null }

        // llPrintOptions holds two children per option type, with the spinner right after its
        // label. The spinner for a type sits at ordinal × 2 + 1, so an ordinal of 0 gives child 1.
        val quantity = print.findViewById<LinearLayout>(R.id.llPrintOptions).getChildAt(PrintOptions.Type.QUANTITY.ordinal * 2 + 1) as Spinner
        quantity.setSelection(1)
        // Selection 1 is expected to mean a quantity of 10. The test also waits for the progress
        // view to hide, so the repricing is over before the order is sent.
        waitFor { print.printOrder?.quantity == 10 && print.progressVisibility == View.GONE }
        print.findViewById<View>(R.id.bOrderPrint).performClick()
        // The order comes back as the activity's result intent, a JSON string under argPrintOrder.
        val order = JSONObject(shadowOf(print).resultIntent.getStringExtra("argPrintOrder")!!)
        assertEquals("flyer", order.getString("product_type"))

        // The editor hands the order on once its proof is approved.
        val address = Robolectric.buildActivity(OrderPrintAddressActivity::class.java, Intent(app, OrderPrintAddressActivity::class.java).putExtra("argPrintOrder", order.toString())).setup().get()
        address.findViewById<EditText>(R.id.etName).setText("Ada Printer")
        address.findViewById<EditText>(R.id.etStreet).setText("1 Main Street")
        address.findViewById<EditText>(R.id.etZip).setText("10001")
        address.findViewById<EditText>(R.id.etCity).setText("New York")
        address.findViewById<EditText>(R.id.etPhoneNumber).setText("212 555-0100")
        address.findViewById<View>(R.id.bContinue).performClick()
        // The screen finishes only after the typed address has gone through, so the backend is
        // checked after this point.
        waitFor { address.isFinishing }

        val kept = JSONArray(call("GET", "business/address", session = session)).getJSONObject(0)
        assertEquals("1 Main Street", kept.getString("street"))
        // No country was typed, yet the kept address is expected to carry US.
        assertEquals("US", kept.getString("country_code"))
        // The typed phone number "212 555-0100" is expected to be kept as "+212 555 0100", with a
        // leading plus and the hyphen turned into a space.
        assertEquals("+212 555 0100", kept.getString("phone"))
        val result = shadowOf(address).resultIntent
        assertEquals(kept.getLong("id"), JSONObject(result.getStringExtra("argAddress")!!).getLong("id"))
        // The order passes through the address screen unchanged and still has the quantity of 10
        // picked earlier.
        assertEquals(10, JSONObject(result.getStringExtra("argPrintOrder")!!).getInt("quantity"))
    }

    @Test
    fun aKeptAddressPickedGoesOnAsItIs() {
        val session = register("reprinter")
        online()
        // This address is kept in the backend before the screen opens, so the saved-addresses
        // button has something to list.
        val kept = JSONObject(call("POST", "business/address", "name=Ada&street=1+Main+Street&zip=10001&city=New+York&country_code=US", session))
        val app = RuntimeEnvironment.getApplication()
        // An empty order JSON is enough here, since only the address part is checked.
        val address = Robolectric.buildActivity(OrderPrintAddressActivity::class.java, Intent(app, OrderPrintAddressActivity::class.java).putExtra("argPrintOrder", "{}")).setup().get()
        val saved = address.findViewById<View>(R.id.bSavedAddresses)
        // The button shows only once kept addresses have loaded, so it is not clicked before then.
        waitFor { saved.visibility == View.VISIBLE }
        saved.performClick()
        var picker: AddressPicker? = null
        // The picker is looked up again on each poll, because the fragment and its view appear
        // only after the click. Two children are the add row plus the one kept address.
        waitFor { picker = address.supportFragmentManager.fragments.filterIsInstance<AddressPicker>().firstOrNull(); picker?.view != null && picker?.recyclerView?.childCount == 2 }
        // Below the add row
        picker!!.recyclerView.getChildAt(1).performClick()
        waitFor { address.findViewById<EditText>(R.id.etStreet).text.toString() == "1 Main Street" }
        address.findViewById<View>(R.id.bContinue).performClick()
        waitFor { address.isFinishing }

        // Picking a kept address must not store a second copy, so the backend still holds one
        // address with the same id.
        assertEquals(1, JSONArray(call("GET", "business/address", session = session)).length())
        assertEquals(kept.getLong("id"), JSONObject(shadowOf(address).resultIntent.getStringExtra("argAddress")!!).getLong("id"))
    }

    /** From the editor: the print action orders the design, the order opens the print checks (the bar's skip passing a step, its accept going on once a check answered), and the proof, once checked, reviewed and approved, goes on to the address, which ends print mode. */
    @Test
    fun theEditorsPrintActionGoesThroughTheOrderAndTheChecksToTheAddress() {
        val session = register("editorprinter")
        online()
        val app = RuntimeEnvironment.getApplication()
        val design = call("POST", "brand/companies/1/designs", """{"name":"Flyer","is_printable":true,"pages":[{"id":11,"width":1080,"height":1080,"unit":"px"}]}""", session, "application/json")
        val project = Project.parseProject(design)!!
        RedirectTarget.OPEN_EDITOR.open(app, project.encodedId, preloadedProject = project)
        // OPEN_EDITOR's open call only records the started intent in the shadow application, and
        // the editor is then built from that intent.
        val editorController = Robolectric.buildActivity(DesignEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val editor = editorController.get()
        // Idling the main looper runs the work the editor posted while it was being set up.
        shadowOf(Looper.getMainLooper()).idle()

        editor.orderPrint()
        // The print screen is looked for only after reportSaved, as the proof's render is below.
        reportSaved(editor, session)
        // The request is captured so that the print screen's result can be fed back to the editor
        // under the same intent.
        val request = shadowOf(editor).nextStartedActivityForResult
        val print = Robolectric.buildActivity(OrderPrintActivity::class.java, request.intent).setup().get()
        waitFor { print.printOrder?.summary != null && print.progressVisibility == View.GONE }
        print.findViewById<View>(R.id.bOrderPrint).performClick()
        // This hands OrderPrintActivity's result to the editor as RESULT_OK, which then goes into
        // print mode.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(print).resultIntent)
        checksToTheAddress(editorController, session, project)
    }

    /**
     * From My projects (a design's More → Order print, and its More → Share → Export, whose export options offer Order
     * print for all its pages): the summary follows the quantity picked, and the order goes on in the editor, through its
     * checks to the address.
     */
    @Test
    fun anOrderFromMyProjectsOrItsExportOptionsGoesThroughTheEditorsChecksToTheAddress() {
        val session = register("projectprinter")
        online()
        val project = Project.parseProject(call("POST", "brand/companies/1/designs", """{"name":"Flyer","is_printable":true,"pages":[{"id":11,"width":1080,"height":1080,"unit":"px"}]}""", session, "application/json"))!!
        // The flow runs twice on the same design: first through the Order print option, then
        // through Share, Export and Order print. Each pass builds fresh activities.
        for (fromExportOptions in listOf(false, true)) {
            val options = optionsFromMyProjects("Flyer")
            pick(options, if (fromExportOptions) Action.SHARE else Action.ORDER_PRINT)
            // host is whichever activity started the print screen for a result. In the first pass
            // that is the options' own activity, and in the second the ExportActivity.
            val host = if (!fromExportOptions) options.requireActivity() else Robolectric.buildActivity(ExportActivity::class.java, waitForStarted(ExportActivity::class.java)).setup().get().also { export ->
                export.findViewById<View>(R.id.bExport).performClick()
                fun exportOptions() = export.supportFragmentManager.fragments.filterIsInstance<ExportOptions>().firstOrNull()
                waitFor { exportOptions()?.items?.contains(ExportOptions.MainAction.ORDER_PRINT) == true }
                // toAdapterPosition turns the action's index in items into its row in the adapter.
                val row = exportOptions()!!.run { toAdapterPosition(items.indexOf(ExportOptions.MainAction.ORDER_PRINT)) }
                waitFor { exportOptions()!!.recyclerView.findViewHolderForAdapterPosition(row) != null }
                exportOptions()!!.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            }
            val request = shadowOf(host).nextStartedActivityForResult
            val print = Robolectric.buildActivity(OrderPrintActivity::class.java, request.intent).setup().get()
            waitFor { print.printOrder?.summary != null && print.progressVisibility == View.GONE }
            (print.findViewById<LinearLayout>(R.id.llPrintOptions).getChildAt(PrintOptions.Type.QUANTITY.ordinal * 2 + 1) as Spinner).setSelection(2)
            // Selection 2 is expected to show a quantity of 50 in the summary. The check waits for
            // the summary text, not just the selection, so the repricing has landed.
            waitFor { print.findViewById<TextView>(R.id.tvPrintSummary).text.endsWith("50 × Flyer, Matte") && print.progressVisibility == View.GONE }
            print.findViewById<View>(R.id.bOrderPrint).performClick()
            shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(print).resultIntent)

            val editorController = Robolectric.buildActivity(DesignEditorActivity::class.java, waitForStarted(DesignEditorActivity::class.java)).setup()
            (shadowOf(editorController.get().findViewById<WebView>(R.id.editorWebView)).getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver)
                .postMessage("""{"cmd":"editor.loaded"}""")
            // The looper is idled so that the editor handles the loaded message before the print
            // flow is checked.
            shadowOf(Looper.getMainLooper()).idle()
            checksToTheAddress(editorController, session, project)
        }
    }

    /** The editor [editorController] opening the print flow of its order: the checks, then the proof, go on to the address, which ends print mode. */
    private fun checksToTheAddress(editorController: ActivityController<DesignEditorActivity>, session: JSONObject, project: Project) {
        val editor = editorController.get()
        val app = RuntimeEnvironment.getApplication()
        // The web editor is put in print mode and tells when it is: the first check starts.
        val web = shadowOf(editor.findViewById<WebView>(R.id.editorWebView))
        // Print mode starts only after the editor has evaluated the JavaScript that opens
        // printing. The reply below is sent only after that.
        waitFor { web.lastEvaluatedJavascript.startsWith("AppBridge.editor.call('printing', 'open', {") }
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.printing.opened","params":{"is_bleed_present":false}}""")
        // The step value and the attached pull-out view are both awaited, so the skip click
        // reaches a shown step.
        waitFor { editor.printStep == DesignEditorActivity.PrintStep.IMAGES && editor.supportFragmentManager.fragments.any { it is PullOutPrintImages && it.view != null } }
        val skip = editor.findViewById<View>(R.id.bEditorActionSkip)
        skip.performClick()
        waitFor { editor.printStep == DesignEditorActivity.PrintStep.BLEED && editor.supportFragmentManager.fragments.any { it is PullOutPrintBleed && it.view != null } }
        // The bar's accept waits for the bleed check's answer (it goes on as the step's Continue does, see the proof); skip passes the step.
        val accept = editor.findViewById<View>(R.id.bAccept)
        waitFor { web.lastEvaluatedJavascript.contains("'check_bleed'") }
        // Accept stays disabled while the bleed check is still running in the web editor, and
        // bleedChecked enables it.
        assertFalse(accept.isEnabled)
        (web.getJavascriptInterface("AndroidBridge") as DesignEditorActivity.BridgeReceiver).postMessage("""{"cmd":"editor.printing.bleedChecked"}""")
        waitFor { accept.isEnabled }
        // The write permission is granted before the PROOF step, whose check downloads a PDF.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        skip.performClick()
        waitFor { editor.printStep == DesignEditorActivity.PrintStep.PROOF && editor.supportFragmentManager.fragments.any { it is PullOutPrintProof && it.view != null } }

        // The proof's own check renders the order's pages as a PDF, downloaded while the user waits, once the design is saved.
        reportSaved(editor, session)
        // The started services are drained until the render service appears. Its argPages holds
        // page indexes, here [0] for the single page, not page ids.
        val render = generateSequence { shadowOf(editor).nextStartedService }.first { it.component?.className == DownloadProjectService::class.java.name }
        assertEquals(listOf(0), render.getIntArrayExtra("argPages")?.toList())
        // The service is enabled and then created and started directly, because a started service
        // is only recorded and never run.
        DownloadProjectService.setEnabled(true)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The request count is read before the render, so a newly queued download can be seen
        // afterwards.
        val before = downloads.requestCount
        Robolectric.buildService(DownloadProjectService::class.java, render).create().startCommand(0, 1)
        waitFor { downloads.requestCount > before }
        // The newest download's id is taken as count − 1, so one request gives id 0.
        val id = downloads.requestCount - 1L
        shadowOf(downloads.getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        // The completion broadcast is delivered straight to DownloadReceiver after the request is
        // marked successful. Continue on the proof is then awaited.
        DownloadReceiver().onReceive(app, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        val proof = editor.supportFragmentManager.fragments.first { it is PullOutPrintProof }.requireView()
        waitFor { proof.findViewById<View>(R.id.bContinue).isEnabled }
        // Its review opens the downloaded proof's PDF in a viewer, which covers the editor a while.
        proof.findViewById<View>(R.id.bAction).performClick()
        val url = shadowOf(downloads.getRequest(id)).uri.toString()
        var viewed = false
        // viewed is kept across polls because each poll uses up the started intents it reads, and
        // a match found once would otherwise be lost.
        waitFor { viewed = viewed || generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW && it.dataString == url }; viewed }
        // The viewer covering the editor is played as the editor being paused, stopped, started
        // and resumed.
        editorController.pause().stop().start().resume()
        proof.findViewById<View>(R.id.llSatisfied).performClick()
        proof.findViewById<View>(R.id.llTerms).performClick()
        // Satisfied and terms are ticked before the bar's accept, which then starts the address
        // screen.
        accept.performClick()
        val address = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(OrderPrintAddressActivity::class.java.name, address.component?.className)
        // The order's page_ids are expected to match the project's page ids in order, here [11].
        assertEquals(project.pages.map { it.id }, JSONObject(address.getStringExtra("argPrintOrder")!!).getJSONObject("design").getJSONArray("page_ids").let { ids -> List(ids.length()) { ids.getLong(it) } })
        // Once the address is kept the order goes on outside the editor, which leaves print mode.
        shadowOf(editor).receiveResult(address, Activity.RESULT_OK, Intent())
        waitFor { editor.printStep == null && editor.findViewById<View>(R.id.rlEditorAction).visibility == View.GONE }
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.llEditorBottomBar).visibility)
    }
}
