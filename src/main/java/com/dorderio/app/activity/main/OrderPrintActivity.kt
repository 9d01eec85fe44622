/*
 * Prices a print order for chosen pages of a project and lets the user adjust its options.
 * onCreateView reads the project and page indices from the intent, builds one title and spinner
 * per PrintOptions.Type into llPrintOptions, then sends a first pricing request with no callback.
 * Later option changes go through updateOrder, which reprices the edited order and hands the
 * answer to ReloadShownOrder. printOrder is the order currently shown and is replaced after each
 * successful pricing and each spinner change. finish() reports RESULT_CANCELED unless hasResult or
 * redirectingToEditor was set first.
 */
package com.dorderio.app.activity.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Event
import com.dorderio.app.model.PrintOptions
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.Project
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.Repository
import com.dorderio.app.utilities.contactSupport
import com.dorderio.core.util.fromJson
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Orders printed copies of the selected [pages] of [project]: asks the backend for a quote, lets
 * the user pick the print options it offers and hands the priced order back to the editor.
 */
class OrderPrintActivity : Hilt_OrderPrintActivity() {

    /** One print option: its [type], the [view] that picks it and the [titleView] above it. */
    class PrintOptionSelection(val type: PrintOptions.Type, val view: Spinner, val titleView: TextView)

    @JvmField var sizeRepository: SizeRepository? = null

    val repository: Repository get() = (application as Dorderio).repository
    lateinit var project: Project
    /**
     * Stays empty until onCreateView fills it from "argPrintPages" or with every page index.
     */
    var pages = IntArray(0)
    var printOrder: PrintOrder? = null
    /**
     * Another name for printOrder; reads and writes go straight to it.
     */
    var order: PrintOrder?
        get() = printOrder
        set(value) { printOrder = value }
    var printOptions: PrintOptions? = null
    /**
     * hasResult and redirectingToEditor are read only by finish(), so at least one must be set
     * before finish() for a caller to see anything other than RESULT_CANCELED.
     */
    var hasResult = false
    var redirectingToEditor = false
    private var step = 0
    /**
     * Filled once in onCreateView, one entry per PrintOptions.Type and in the order values()
     * returns them; applyPrintOptions walks this list.
     */
    private val selections = ArrayList<PrintOptionSelection>()

    val darkBackgroundColor: Int get() = ContextCompat.getColor(this, R.color.dark_background)

    /** Adds the project and the selected pages to a support request. */
    val addSupportData: (JSONObject) -> Unit = { joData ->
        joData.put("project_id", project.projectId).put("print_pages", pages.joinToString())
    }

    override val layoutId: Int
        get() = R.layout.activity_order_print

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        val projectJson = intent.getStringExtra("argProject")
        // A missing or unparsable "argProject" ends the screen here, so later code can rely on
        // project being initialised.
        project = projectJson?.let { Project.parseProject(it) } ?: return finish()
        // Without "argPrintPages", every page is used: a project of 3 pages gives [0, 1, 2].
        pages = intent.getIntArrayExtra("argPrintPages") ?: IntArray(project.pages.size) { it }
        val container = findViewById<android.widget.LinearLayout>(R.id.llPrintOptions)
        PrintOptions.Type.values().forEach { type ->
            val title = TextView(this).apply { text = type.key.replace('_', ' ') }
            val spinner = Spinner(this)
            container.addView(title)
            container.addView(spinner)
            selections += PrintOptionSelection(type, spinner, title)
        }
        // Does nothing until an order has been priced; PrintResultHandler then receives two empty
        // JSON objects.
        findViewById<View>(R.id.bOrderPrint).setOnClickListener { order?.let { PrintResultHandler(this).invoke(JSONObject(), JSONObject()) } }
        // callback is null here, so requestOrder sends this first answer, success or not, to
        // OrderPrintActivityRequestOrderHandler.
        requestOrder(JSONObject().put("design_id", project.encodedId).put("page_ids", org.json.JSONArray(project.pages.filterIndexed(OrderPrintActivityPageSequence(this)).map { it.id })), null)
    }

    /** Asks the backend to price [params]; [callback] gets the params and the answer. */
    fun requestOrder(params: JSONObject, callback: ((JSONObject, JSONObject) -> Unit)?) {
        // Progress is hidden again only in the callback branch; in the other branch it stays shown
        // unless the handler hides it.
        setProgressVisibility(View.VISIBLE)
        FirestarterK<JSONObject>(lifecycleScope, "print/orders", params.toRequestBody(), method = MethodType.POST, parseErrorResponse = true) { response ->
            if (callback != null && response.success && response.data != null) {
                // This branch needs a callback, a successful response and non-null data; anything
                // else goes to the handler, which gets product_type, or null when that key is
                // missing or empty.
                setProgressVisibility(View.GONE)
                // The order priced is the one shown from now on ([ReloadShownOrder] shows the current order).
                printOrder = fromJson<PrintOrder>(response.data.toString(), object : TypeToken<PrintOrder>() {}) ?: printOrder
                callback(params, response.data)
            } else @Suppress("UNCHECKED_CAST") OrderPrintActivityRequestOrderHandler(this, params.optString("product_type").ifEmpty { null }, params).handleResponse(response as ApiResponse<JSONObject>)
        }
    }

    /**
     * The order is turned into JSON and design_id is added to it, so every one of the order's own
     * fields is sent back for repricing.
     */
    fun requestOrderAfterOptions(order: PrintOrder, callback: (JSONObject, JSONObject) -> Unit) =
        requestOrder(JSONObject(order.toJsonString()).put("design_id", project.encodedId), callback)

    /** Prices [order] again with the options now chosen. */
    fun updateOrder(order: PrintOrder) = requestOrderAfterOptions(order, ReloadShownOrder(this))

    /** Shows the options of [order] and what they are set to. */
    fun update(order: PrintOrder) {
        printOrder = order
        findViewById<TextView>(R.id.tvPrintSummary).text = listOfNotNull(order.title, order.summary).joinToString("\n")
        // Spinners are rebuilt only when the order has printOptions; otherwise they keep their
        // earlier items.
        order.printOptions?.let { applyPrintOptions(order, it) }
    }

    fun applyPrintOptions(order: PrintOrder, options: PrintOptions?) {
        printOptions = options
        selections.forEach { selection ->
            val items = options?.options?.get(selection.type.key).orEmpty()
            setItemsVisibility(selection, items.map { it.value })
            selection.view.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items.map { it.label ?: it.value })
            // optString returns "" for a missing key, so no item matches and the spinner keeps its
            // default position.
            val current = JSONObject(order.toJsonString()).optString(selection.type.key)
            items.indexOfFirst { it.value == current }.takeIf { it >= 0 }?.let { selection.view.setSelection(it, false) }
            selection.view.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val value = items[position].value
                    // The newest printOrder is preferred, so earlier spinner changes are kept when
                    // another option changes.
                    val latest = JSONObject((printOrder ?: order).toJsonString())
                    if (value == latest.optString(selection.type.key)) return
                    val changed = latest.put(selection.type.key, value)
                    // If the changed JSON does not parse, printOrder becomes null and no repricing
                    // is requested.
                    printOrder = fromJson<PrintOrder>(changed.toString(), object : TypeToken<PrintOrder>() {})
                    printOrder?.let { updateOrder(it) }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        findViewById<TextView>(R.id.tvPrintSummary).text = listOfNotNull(order.title, order.summary).joinToString("\n")
    }

    fun toastError() = toast(R.string.terrible_failure)

    fun showNotAvailable() {
        toast(R.string.print_not_available)
        // finish() below sets RESULT_CANCELED here unless a result flag was already set.
        finish()
    }

    fun setStep(step: Int) {
        this.step = step
    }

    /** The auto fix copies the project, removes the unsupported pages from the copy and prints it. */
    fun onAutoFixStep(step: Int) {
        setStep(step)
        setProgressVisibility(View.VISIBLE)
    }

    fun autoFixPages(autofixing: Ref.BooleanRef, unsupportedPages: List<Int>): (DialogInterface) -> Unit =
        AutoFixPagesClick(autofixing, this, unsupportedPages)

    internal fun configureAlert(autofixing: Ref.BooleanRef, unsupportedPages: List<Int>) = ConfigureUnsupportedAlert(this, autofixing, unsupportedPages)

    fun openContact() = openContactForm(this)

    override fun finish() {
        if (!hasResult && !redirectingToEditor) setResult(RESULT_CANCELED)
        super.finish()
    }

    /**
     * Companion fields are static, so their values outlive any single OrderPrintActivity and are
     * shared between instances.
     */
    companion object {
        @JvmStatic var orderId: String? = null
        @JvmStatic var savedPages: List<Any?>? = null
        private var unsupportedPages: List<Int> = emptyList()

        @JvmStatic
        fun getPrintOrder(activity: OrderPrintActivity): PrintOrder? = activity.printOrder

        /** An order picked outside the editor (request 9002, [PrintResultHandler]'s editor intent) goes on in the editor's print flow. */
        @JvmStatic
        fun continueInEditor(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
            // Acts only on request code 9002 with RESULT_OK and a non-null intent; any other
            // result is ignored.
            if (requestCode != 9002 || resultCode != RESULT_OK || data == null) return
            // The event goes out before data is started as the next activity.
            Event("cmdDestroyEditor").send()
            context.startActivity(data)
        }

        @JvmStatic
        fun openContactForm(activity: OrderPrintActivity) = activity.contactSupport(attachLogs = true, append = activity.addSupportData)

        @JvmStatic
        fun autoFixUnsupportedPages(activity: OrderPrintActivity, pages: List<Int>) {
            // The pages are stored before autoFixForPrintStep is called, so they are in place when
            // that call runs.
            unsupportedPages = pages
            activity.autoFixForPrintStep()
        }
    }
}
