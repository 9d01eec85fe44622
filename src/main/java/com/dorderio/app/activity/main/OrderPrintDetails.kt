/*
 * Fills print-order summary views. Option labels come from PrintOptions. One currency format,
 * taken from the price's currency, is used for every money value. Totals are computed by
 * calculateTotal and applyDiscount, and the bind functions only write text and visibility into the
 * TextViews they are given. Apart from the PrintOrder receiver, no state is kept.
 */
package com.dorderio.app.activity.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.dorderio.app.model.PrintOptions
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.ShippingMethod
import com.dorderio.app.utilities.currencyNumberFormat
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getPluralString
import com.dorderio.core.base.getResourceId
import com.dorderio.core.base.getString
import com.dorderio.core.base.initializedDecimalSymbols
import com.dorderio.core.base.localized
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.percentSign
import com.dorderio.wattpadcovers.R
import java.util.concurrent.CancellationException

/**
 * Only fields that are null on updatedOrder are filled from the receiver. Values already set on
 * updatedOrder win, and the receiver itself is not changed.
 */
fun PrintOrder.copyMissingFields(updatedOrder: PrintOrder) {
    if (updatedOrder.subProductType == null)
        updatedOrder.subProductType = subProductType

    if (updatedOrder.coatingType == null)
        updatedOrder.coatingType = coatingType

    if (updatedOrder.color == null)
        updatedOrder.color = color

    if (updatedOrder.size == null)
        updatedOrder.size = size

    if (updatedOrder.paperSize == null)
        updatedOrder.paperSize = paperSize

    if (updatedOrder.paperType == null)
        updatedOrder.paperType = paperType

    if (updatedOrder.sideType == null)
        updatedOrder.sideType = sideType

    if (updatedOrder.quantity == null)
        updatedOrder.quantity = quantity
}

/**
 * The percentage is taken off the value, e.g. 80.0 with 25 gives 80 * 75 / 100 = 60.0.
 */
private fun Double.applyDiscount(discountPercent: Int) =
    this * (100 - discountPercent) / 100.0

/**
 * Returns null when price, its amount or shippingMethod is missing. Tax is added before the
 * discount and shipping after it, so shipping is never discounted. For example, amount 40, tax 8,
 * 10% and shipping 5 give 48 * 0.9 + 5 = 48.2.
 */
fun PrintOrder.calculateTotal(shippingMethod: ShippingMethod?, discountPercent: Int): Double? =
    price?.takeIf { it.amount != null && shippingMethod != null }
        ?.let { price ->
            (price.amount!! + (price.tax ?: 0.0)).applyDiscount(discountPercent) + (shippingMethod!!.price ?: 0.0)
        }

@SuppressLint("SetTextI18n")
fun PrintOrder.bindOrderDetails(tvQuantity: TextView, tvDescription: TextView) {
    val description = StringBuilder()
    var withSubProductDetailsInMultipleLines = true

    // A resource name is built from productType with '-' replaced by '_'. If that resource exists,
    // the sub-product type starts the description, and the quantity line reads "quantity × product
    // type". A missing resource, a null productType or a failure all fall back to the plural
    // copies text.
    val quantityText = productType?.let { productType ->
        runCatching {
            if (getResourceId("order_printsub_product_type${productType.replace('-', '_')}", "string") == 0) // This option doesn't have a known identifier
                null
            else {
                // Product and sub-product type are already shown on the quantity line, so clearing
                // this flag keeps them, and the side type, out of the description.
                withSubProductDetailsInMultipleLines = false
                PrintOptions.Type.SUB_PRODUCT_TYPE.label(subProductType, printOptions)?.let { description.append(it) }
                "${PrintOptions.Type.QUANTITY.label((quantity ?: 0).toString(), printOptions)} × ${PrintOptions.Type.PRODUCT_TYPE.label(productType, printOptions)}"
            }
        }.onFailure {
            // Cancellation is rethrown so it is not swallowed. Other errors are reported, and
            // getOrNull then yields null, which selects the plural fallback.
            if (it is CancellationException) throw it
            dispatchThrowable(6, it) // Non-breaking error
        }.getOrNull()
    } ?: getPluralString(R.plurals.p_copies, quantity ?: 0)

    tvQuantity.text = quantityText

    // Each option whose label is non-null is appended through the syntax_enumeration format. The
    // only exceptions are the product type, or the sub-product type in the short form, which are
    // appended as they are.
    val descriptionText = description.apply {
        if (withSubProductDetailsInMultipleLines) {
            PrintOptions.Type.PRODUCT_TYPE.label(productType, printOptions)?.let { productType ->
                append(productType)
            }

            PrintOptions.Type.SUB_PRODUCT_TYPE.label(subProductType, printOptions)?.let { subProductType ->
                append(getFormattedString(R.string.syntax_enumeration, subProductType))
            }
        }
        PrintOptions.Type.SIZE.label(size, printOptions)?.let { size ->
            append(getFormattedString(R.string.syntax_enumeration, size))
        }

        PrintOptions.Type.PAPER_SIZE.label(paperSize, printOptions)?.let { paperSize ->
            append(getFormattedString(R.string.syntax_enumeration, paperSize))
        }
        PrintOptions.Type.PAPER_TYPE.label(paperType, printOptions)?.let { paperType ->
            append(getFormattedString(R.string.syntax_enumeration, paperType))
        }
        PrintOptions.Type.COATING_TYPE.label(coatingType, printOptions)?.let { coating ->
            append(getFormattedString(R.string.syntax_enumeration, coating))
        }
        PrintOptions.Type.COLOR.label(color, printOptions)?.let { color ->
            append(getFormattedString(R.string.syntax_enumeration, color))
        }

        if (withSubProductDetailsInMultipleLines) {
            PrintOptions.Type.SIDE_TYPE.label(sideType, printOptions)?.let { side ->
                append(getFormattedString(R.string.syntax_enumeration, side))
            }
        }
    }.toString()

    tvDescription.text = descriptionText
}

@SuppressLint("SetTextI18n")
fun PrintOrder.bindPriceDetails(
    shippingMethod: ShippingMethod?,
    discountCode: String? = null,
    discountPercent: Int,
    tvProductPrice: TextView,
    tvDiscountAmount: TextView,
    tvDiscount: TextView,
    tvTaxAmount: TextView,
    tvTax: TextView,
    tvShippingMethod: TextView,
    tvShippingPrice: TextView,
    tvShippingTime: TextView,
    vararg tvPrice: TextView
) {
    val currencyFormat = currencyNumberFormat(price?.currency)

    tvProductPrice.text = price?.amount?.let { currencyFormat.format(it) }

    // The discount row appears whenever a code exists. The percent label appears only when the
    // percent is positive.
    val isDiscountVisible = discountCode != null

    (tvDiscountAmount.parent as? View)?.isVisible = isDiscountVisible
    tvDiscount.isVisible = isDiscountVisible && discountPercent > 0
    // With a percent, the amount shows the negative discount, e.g. 40.0 at 25% gives -10.0;
    // otherwise the code itself is shown.
    tvDiscountAmount.text = if (discountPercent > 0)
        price?.amount?.let { currencyFormat.format(-it * discountPercent / 100.0) }
    else
        discountCode
    tvDiscount.text = discountCode?.let {
        getFormattedString(
            R.string.s1_s2_in_brackets,
            "${(-discountPercent).localized}${initializedDecimalSymbols.percentSign}",
            discountCode
        )
    }

    // Tax shows only when the amount exists and tax > 0. The label gives tax as a share of the
    // amount, e.g. 8 of 40 gives 20.0, and the amount is the tax after discount.
    tvTaxAmount.text = price?.let { price ->
        val isTaxVisible = price.amount != null && price.tax != null && price.tax!! > 0.0

        (tvTaxAmount.parent as? View)?.isVisible = isTaxVisible
        tvTax.isVisible = isTaxVisible
        if (isTaxVisible && price.tax != null) {
            tvTax.text = price.amount?.let { "${String.format("%.1f", price.tax!! / it * 100)}${initializedDecimalSymbols.percentSign}" }
            currencyFormat.format(price.tax!!.applyDiscount(discountPercent))
        } else
            null
    }
    tvShippingMethod.text = shippingMethod?.name ?: getString(R.string.delivery)
    // With no method this shows "--"; a method with no price shows 0.
    tvShippingPrice.text = shippingMethod?.let { currencyFormat.format(it.price ?: 0.0) } ?: "--"
    // A range is used only when both day counts are set and differ, with maxDays passed first.
    // Otherwise minDays, then maxDays, then 0 gives a single count.
    tvShippingTime.text = shippingMethod?.let {
        getFormattedString(
            R.string.shipping_s_in_brackets,
            if (shippingMethod.minDays != null && shippingMethod.maxDays != null && shippingMethod.minDays != shippingMethod.maxDays)
                getPluralString(R.plurals.p_d2_to_d1_days, shippingMethod.maxDays!!, shippingMethod.minDays)
            else
                getPluralString(R.plurals.p_days, shippingMethod.minDays ?: shippingMethod.maxDays ?: 0)
        )
    }
    tvShippingTime.isVisible = shippingMethod != null

    // Every view in tvPrice gets the same total, or "--" when calculateTotal returns null.
    val total = calculateTotal(shippingMethod, discountPercent)?.let { currencyFormat.format(it) } ?: "--"
    tvPrice.forEach { tvPrice -> tvPrice.text = total }
}
