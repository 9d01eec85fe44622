/*
 * Suspend lambda object that runs checkConfig for the given PageOrder.
 */
package com.dorderio.app.fragments.editor

private class PageOrderRefreshErrors1(
        private val order: PageOrder
): suspend () -> Unit {

    override suspend fun invoke() = checkConfig(order)
}
