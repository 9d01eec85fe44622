/*
 * Suspend lambda object that runs checkFormats with the stored flag and order.
 */
package com.dorderio.app.fragments.editor

private class PageOrderRefreshErrors2(
    private val formatsLoaded: Boolean,
    private val order: PageOrder
): suspend () -> Unit {

    override suspend fun invoke() = checkFormats(formatsLoaded, order)
}
