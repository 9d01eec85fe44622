package com.dorderio.core.base

import android.content.Intent
import android.view.MenuItem
import com.google.android.material.navigation.NavigationView

/** An entry of the app's navigation drawer, as the drawer's navigator hands it on when chosen. */
interface DrawerItem {
    /** The configured target of this entry ([DrawerTarget.all]) by its name. */
    val target: DrawerTarget
    val titleId: Int
    val key: String
    fun getName(): String
    val index: Int
    fun createIntent(): Intent
    val isRoot: Boolean
    val menuItemId: Int
    val isVisible: Boolean
    fun findMenuItem(navigationView: NavigationView): MenuItem?
}
