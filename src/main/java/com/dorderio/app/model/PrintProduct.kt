package com.dorderio.app.model

import com.squareup.picasso.RequestCreator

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
    GREETING_CARD("greeting_card", extraPagePosition = 1, inAppProof = false);

    /**
     * Sets up the picture of page [position] of a design of this product: a [fit] preview and the
     * thumbnail of the extra page (a folded card's inside) show without fading in, beside the others.
     */
    fun applyTo(request: RequestCreator, position: Int = -1, isThumb: Boolean = false, fit: Boolean = false): RequestCreator =
        if (fit || isThumb && position == extraPagePosition) request.noFade() else request
}
