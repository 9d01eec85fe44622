/*
 * A callback that ignores both JSON arguments and copies each non-null selected option onto the
 * activity's current order, then hands that order to updateOrder.
 */
package com.dorderio.app.activity.main

import org.json.JSONObject

class ApplyOrderOptions(
    private val selectedSubProduct: String?,
    private val activity: OrderPrintActivity,
    private val selectedCoatingType: String?,
    private val selectedColor: String?,
    private val selectedSize: String?,
    private val selectedPaperSize: String?,
    private val selectedSideType: String?,
    private val selectedQuantity: Int?
) : (JSONObject, JSONObject) -> Unit {
    /**
     * The two JSONObject parameters exist only to match the function type and are never read.
     */
    override fun invoke(first: JSONObject, second: JSONObject) {
        // A null selection leaves that order field as it was, so only the options that were chosen
        // overwrite it.
        selectedSubProduct?.let {
            activity.order?.subProductType = it
        }
        selectedCoatingType?.let {
            activity.order?.coatingType = it
        }
        selectedColor?.let {
            activity.order?.color = it
        }
        selectedSize?.let {
            activity.order?.size = it
        }
        selectedPaperSize?.let {
            activity.order?.paperSize = it
        }
        selectedSideType?.let {
            activity.order?.sideType = it
        }
        selectedQuantity?.let {
            activity.order?.quantity = it
        }

        // This runs once, after every field is set, and is skipped entirely when the activity has
        // no order.
        activity.order?.let { activity.updateOrder(it) }
    }
}
