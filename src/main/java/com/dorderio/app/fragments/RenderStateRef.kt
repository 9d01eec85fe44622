/*
 * Wraps QrCode.renderState as a suspend function value that forwards each state unchanged.
 */
package com.dorderio.app.fragments

import com.dorderio.app.viewmodel.qrcode.QrViewState

internal class RenderStateRef(private val ref: QrCode) : suspend (QrViewState) -> Unit {
    override suspend fun invoke(state: QrViewState) {
        ref.renderState(state)
    }
}
