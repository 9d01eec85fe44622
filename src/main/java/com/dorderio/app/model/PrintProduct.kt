package com.dorderio.app.model

/**
 * The printed products a design can be made for, by the type name the backend gives in
 * "print_product_type". A folded card carries one extra page, its inside, at [extraPagePosition].
 */
enum class PrintProduct(
    val typeName: String,
    val extraPagePosition: Int? = null,
    val isCustomSize: Boolean = false,
    val inAppProof: Boolean = true
) {
    FLYER("flyer"),
    BUSINESS_CARD("business_card"),
    POSTER("poster", isCustomSize = true),
    GREETING_CARD("greeting_card", extraPagePosition = 1, inAppProof = false)
}
