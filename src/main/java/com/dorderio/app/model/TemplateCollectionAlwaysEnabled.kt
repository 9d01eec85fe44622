package com.dorderio.app.model

/**
 * Returns true on every call, with no setting consulted.
 */
internal object TemplateCollectionAlwaysEnabled : () -> Boolean {
    override fun invoke(): Boolean = true
}
