/*
 * Handles the server reply to a print-order request by parsing the JSON body into a PrintOrder,
 * filling in project details and choosing the activity's next step. An order with options, title
 * and summary is applied directly. An order with options, title and product types but no summary
 * gets a product type and is requested again with the previous settings. Other replies close the
 * activity, show "not available" or open a contact dialog.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.isNetworkFailure
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.toastError
import com.dorderio.core.util.fromJson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class OrderPrintActivityRequestOrderHandler(val activity: OrderPrintActivity, val productType: String?, val joParams: JSONObject) {
    fun handleResponse(response: ApiResponse<JSONObject>) {
        // These are read before activity.printOrder may be replaced below, so the callback
        // receives the earlier order's values.
        val currentOrder = activity.printOrder?.productType
        val currency = activity.printOrder?.currency
        val countryCode = activity.printOrder?.countryCode
        val shippingMethod = activity.printOrder?.shippingMethod
        val paperType = activity.printOrder?.paperType
        val finish = activity.printOrder?.finish
        val quantity = activity.printOrder?.quantity
        // A null body gives a null order, which falls through to the failure branches.
        val printOrder = response.data?.toString()?.let {
            fromJson<PrintOrder>(it, object : TypeToken<PrintOrder>() {})
        }

        printOrder?.details?.pdf = activity.project.isPdf

        // Only orders without a label get the project's encoded id.
        if (printOrder?.details?.label.isNullOrEmpty())
            printOrder?.details?.encodedId = activity.project.encodedId

        // Options are stored whenever an order was parsed, even if a later branch then treats the
        // reply as a failure.
        if (printOrder != null) activity.printOptions = printOrder.printOptions

        val productTypes = printOrder?.printOptions?.productTypes

        when {
            printOrder?.printOptions != null && !printOrder.title.isNullOrEmpty() && !printOrder.summary.isNullOrEmpty() -> {
                activity.printOrder = printOrder
                activity.applyPrintOptions(printOrder, printOrder.printOptions)
            }
            printOrder?.printOptions != null && !printOrder.title.isNullOrEmpty() && !productTypes.isNullOrEmpty() -> {
                // Keep the requested product type if it is offered, otherwise take the first one
                printOrder.productType = productTypes.map { it.value }.run { if (productType != null && contains(productType)) productType else first() }
                activity.requestOrderAfterOptions(printOrder, callback = RequestOrderOptionsCallback(currentOrder, activity, currency, countryCode, shippingMethod, paperType, finish, quantity))
            }
            isNetworkFailure(response.code) -> {
                activity.toastError()
                activity.finish()
            }
            // HTTP 406 and 412 show "not available" instead of the contact dialog.
            response.code == 406 || response.code == 412 -> activity.showNotAvailable()
            else -> {
                activity.showContactErrorDialog(
                    "print_order_${response.code}",
                    onDismiss = { activity.finish() },
                    onContactClick = PrintOrderErrorAction(activity, response, joParams)
                )
            }
        }

        // Runs after every branch, including those that finish the activity.
        activity.setProgressVisibility(View.GONE)
    }
}
