/*
 * Reports whether the holder is still bound to the captured position.
 */
package com.dorderio.app.fragments.editor

class BindIsCurrentPosition(private val position: Int, private val holder: PageOrder.ViewHolder) : () -> Boolean {
    override fun invoke() = position == holder.position()
}
