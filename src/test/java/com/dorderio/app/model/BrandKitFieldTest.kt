/*
 * Resolves BrandKitField values from a map of detail names to lists of values. It checks the
 * composite FULL_NAME against first_name and last_name, and that missing fields give null.
 */
package com.dorderio.app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Profile fields fill placeholders from the account's details; a composite field falls back on its parts. */
class BrandKitFieldTest {

    @Test
    fun aCompositeFieldWithoutItsOwnValueJoinsItsParts() {
        val details = mapOf("first_name" to listOf("Ada"), "last_name" to listOf("Lovelace"))
        // There is no full_name entry, so the parts are joined with a space.
        assertEquals("Ada Lovelace", BrandKitField.FULL_NAME.resolve(details))
    }

    @Test
    fun aFieldsOwnValueWinsOverItsParts() {
        val details = mapOf("full_name" to listOf("A. L."), "first_name" to listOf("Ada"))
        assertEquals("A. L.", BrandKitField.FULL_NAME.resolve(details))
    }

    @Test
    fun aMissingPlainFieldGivesNothing() {
        assertNull(BrandKitField.EMAIL.resolve(mapOf("first_name" to listOf("Ada"))))
        assertNull(BrandKitField.FULL_NAME.resolve(emptyMap()))
    }
}
