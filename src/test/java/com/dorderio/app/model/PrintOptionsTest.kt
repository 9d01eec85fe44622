/*
 * Parses one PrintOrder with Gson and checks how PrintOptions.Type labels a value from the order's
 * option lists.
 */
package com.dorderio.app.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** An order's choices are described with the labels the printing service gives them. */
class PrintOptionsTest {

    /**
     * The option lists sit under a nested options.options object, and only product_type and
     * paper_type have labels.
     */
    private val order = Gson().fromJson(
        """{"product_type":"flyer","quantity":50,"options":{"options":{
            "product_type":[{"value":"flyer","label":"Flyer"}],
            "paper_type":[{"value":"matte","label":"Matte paper"}]}}}""",
        PrintOrder::class.java
    )

    @Test
    fun aChosenValueIsShownUnderItsLabel() {
        assertEquals("Flyer", PrintOptions.Type.PRODUCT_TYPE.label(order.productType, order.printOptions))
    }

    @Test
    fun aQuantityWithoutLabelIsShownAsItsNumberAndOtherValuesAreLeftOut() {
        assertEquals("50", PrintOptions.Type.QUANTITY.label(order.quantity.toString(), order.printOptions))
        // glossy is not among paper_type's values, and a null value for COLOR gives null as well.
        assertNull(PrintOptions.Type.PAPER_TYPE.label("glossy", order.printOptions))
        assertNull(PrintOptions.Type.COLOR.label(null, order.printOptions))
    }
}
