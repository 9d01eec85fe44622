package com.dorderio.app.model

/**
 * Returns true on every call, with no setting consulted.
 */
internal object TemplateCollection1 : () -> Boolean {
    override fun invoke(): Boolean = true
}
