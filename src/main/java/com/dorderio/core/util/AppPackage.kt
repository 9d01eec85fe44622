package com.dorderio.core.util

/** The package name of the running app, set by [com.dorderio.core.base.setup]. */
object AppPackage {
    var packageName: String = ""
        private set

    fun update(packageName: String) {
        this.packageName = packageName
    }
}
