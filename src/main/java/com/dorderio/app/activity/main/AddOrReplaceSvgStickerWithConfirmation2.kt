/*
 * Writes the checkbox state into the shared flag that the dialog's OK action reads.
 */
package com.dorderio.app.activity.main

import kotlin.jvm.internal.Ref

class AddOrReplaceSvgStickerWithConfirmation2(private val acceptedSvgTerms: Ref.BooleanRef) : (Boolean) -> Unit {
    override fun invoke(termsAccepted: Boolean) {
        acceptedSvgTerms.element = termsAccepted
    }
}
