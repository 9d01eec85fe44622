package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOrder
import com.dorderio.core.util.fromJson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Takes the order priced for the product type just chosen. When that is still the product of the order before
 * ([previousProductType]), the choices made for it come back (currency, country, shipping, paper, finish, quantity)
 * and the order is priced with them again; otherwise the new product's order is shown as it came.
 */
class RequestOrderOptionsCallback(
    private val previousProductType: String?,
    private val activity: OrderPrintActivity,
    private val currency: String?,
    private val countryCode: String?,
    private val shippingMethod: String?,
    private val paperType: String?,
    private val finish: String?,
    private val quantity: Int?
) : (JSONObject, JSONObject) -> Unit {
    override fun invoke(joParams: JSONObject, joResult: JSONObject) {
        val order = fromJson<PrintOrder>(joResult.toString(), object : TypeToken<PrintOrder>() {}) ?: return activity.toastError()
        if (previousProductType == null || order.productType != previousProductType)
            return activity.update(order)
        currency?.let { order.currency = it }
        countryCode?.let { order.countryCode = it }
        shippingMethod?.let { order.shippingMethod = it }
        paperType?.let { order.paperType = it }
        finish?.let { order.finish = it }
        quantity?.let { order.quantity = it }
        activity.updateOrder(order)
    }
}
