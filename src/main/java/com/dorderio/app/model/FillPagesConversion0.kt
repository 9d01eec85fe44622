package com.dorderio.app.model

// Adapts a plain callback to a suspending one
private class FillPagesConversion0(private val receiver: (Project?) -> Unit) : suspend (Project?) -> Unit {
    /**
     * Calls the receiver directly and never actually suspends.
     */
    override suspend fun invoke(project: Project?) = receiver(project)
}
