package com.dorderio.app.widget

/** The create picker as offered for a new design: the same flows, sent the same way. */
class CreateNew : CreatePicker() {
    override val name: String = "Create New"
}
