/*
 * Reports two QrViewState values as the same when they are equal under ==.
 */
package com.dorderio.app.fragments

import com.dorderio.app.viewmodel.qrcode.QrViewState

private object SameViewState : (QrViewState, QrViewState) -> Boolean {
    override fun invoke(old: QrViewState, new: QrViewState): Boolean = old == new
}
