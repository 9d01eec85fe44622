/*
 * Callback that ends the print screen with a result. It stores the order id and a copy of its
 * pages in the activity's shared fields, removes the pages from the order, then returns the
 * project, order, options and pages, and finishes.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toJson
import com.dorderio.core.util.toJsonString
import org.json.JSONObject

class PrintResultHandler(
    private val activity: OrderPrintActivity
) : (JSONObject, JSONObject) -> Unit {
    override fun invoke(joParams: JSONObject, joResult: JSONObject) = returnPrintResult(joParams, joResult)
    fun returnPrintResult(joParams: JSONObject, joResult: JSONObject) {
        OrderPrintActivity.getPrintOrder(activity).let { order ->
            if (order == null)
                // With no order, nothing happens: no result is set and the activity stays open.
                return@let

            OrderPrintActivity.orderId = order.id
            // toList copies the pages, so the saved list survives the clear below.
            OrderPrintActivity.savedPages = order.pages?.toList()
            order.pages?.clear() // The pages are kept aside and the order is sent without them

            activity.hasResult = true

            // The editor page is the last selected index plus one, so pages [2, 5] gives 6. This
            // needs a non-empty pages list.
            activity.setResult(
                Activity.RESULT_OK,
                newIntent(
                    activity,
                    DesignEditorActivity::class.java,
                    "argProject" to activity.project.toJsonString(),
                    "argEditorCurrentPage" to activity.pages.last() + 1,
                    "argPrintOrder" to order.toJson(),
                    "argOptions" to activity.printOptions?.toJson(),
                    "argPrintPages" to activity.pages
                )
            )
            activity.finish()
        }
    }
}
