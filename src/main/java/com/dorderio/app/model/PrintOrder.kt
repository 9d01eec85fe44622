package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** An order for printed copies of a design, with the options chosen and the price quoted. */
class PrintOrder {
    class Price {
        @SerializedName("amount") var amount: Double? = null
        @SerializedName("tax") var tax: Double? = null
        @SerializedName("currency") var currency: String? = null
    }

    /** The design printed, and which of its pages. */
    class Design {
        @SerializedName("encoded_id") var encodedId: String? = null
        @SerializedName("page_ids") var pageIds: List<Long>? = null
    }

    /** What the order says of the file it prints. */
    class Details {
        @SerializedName("pdf") var pdf: Boolean = false
        @SerializedName("label") var label: String? = null
        @SerializedName("encoded_id") var encodedId: String? = null
    }

    @SerializedName("id") var id: String? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("summary") var summary: String? = null
    @SerializedName("product_type") var productType: String? = null
    @SerializedName("sub_product_type") var subProductType: String? = null
    @SerializedName("coating_type") var coatingType: String? = null
    @SerializedName("color") var color: String? = null
    @SerializedName("size") var size: String? = null
    @SerializedName("paper_size") var paperSize: String? = null
    @SerializedName("paper_type") var paperType: String? = null
    @SerializedName("side_type") var sideType: String? = null
    @SerializedName("quantity") var quantity: Int? = null
    @SerializedName("currency") var currency: String? = null
    @SerializedName("country_code") var countryCode: String? = null
    @SerializedName("shipping_method") var shippingMethod: String? = null
    @SerializedName("finish") var finish: String? = null
    @SerializedName("price") var price: Price? = null
    @SerializedName("options") var printOptions: PrintOptions? = null
    @SerializedName("design") var design: Design? = null
    /** The proof that the printer made of the design, and which of its pages it shows. */
    @SerializedName("proof") var proof: Design? = null
    @SerializedName("details") var details: Details? = null
    @SerializedName("print_product_type") var printProductType: String? = null
    /** The pages as the order prints them. */
    @SerializedName("pages") var pages: MutableList<Any?>? = null

    val product: PrintProduct?
        get() = printProductType?.let { type -> PrintProduct.values().firstOrNull { it.typeName == type } }
}
