/*
 * Reads and writes an ElementAction's type through a matching getter and setter pair.
 */
package com.dorderio.app.model

object ElementActionTypeProperty {
    fun get(elementAction: ElementAction) = elementAction.type

    fun set(elementAction: ElementAction, type: ElementActionType) {
        elementAction.type = type
    }
}
