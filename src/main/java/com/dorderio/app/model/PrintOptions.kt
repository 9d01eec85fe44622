package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** The choices the printing service offers for an order, per [Type], each with its label. */
class PrintOptions {
    /** One choice: the [value] sent with the order and the [label] shown. */
    class Option(
        @SerializedName("value") val value: String,
        @SerializedName("label") val label: String?
    )

    enum class Type(val key: String) {
        PRODUCT_TYPE("product_type"), SUB_PRODUCT_TYPE("sub_product_type"), QUANTITY("quantity"), SIZE("size"),
        PAPER_SIZE("paper_size"), PAPER_TYPE("paper_type"), COATING_TYPE("coating_type"), COLOR("color"),
        SIDE_TYPE("side_type");

        /** The label that [options] give [value] under this type, or null when they give none. */
        fun label(value: String?, options: PrintOptions?): String? =
            value?.let { v -> options?.options?.get(key)?.firstOrNull { it.value == v }?.label ?: v.takeIf { this == QUANTITY } }
    }

    @SerializedName("options")
    var options: Map<String, List<Option>>? = null

    val productTypes: List<Option>? get() = options?.get(Type.PRODUCT_TYPE.key)
}
