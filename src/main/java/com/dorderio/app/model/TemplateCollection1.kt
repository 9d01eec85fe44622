package com.dorderio.app.model

/**
 * Returns true on every call, with no setting consulted.
 */
private object TemplateCollection1 : () -> Boolean {
    override fun invoke(): Boolean = true
}
