package com.dorderio.core.base

/** A kind of screen or dialog known by its [name]; its [tag] names it among fragments. */
interface Identifiable {
    val name: String

    /** The kind's class and name, unique among the app's screens and dialogs. */
    val tag: String
        get() = "${javaClass.name}.$name"
}
