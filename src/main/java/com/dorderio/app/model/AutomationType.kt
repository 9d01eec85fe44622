package com.dorderio.app.model

/** What an automation run creates: designs from one template, a collection, or a whole workspace. */
enum class AutomationType {
    TEMPLATE, COLLECTION, WORKSPACE
}
