/*
 * Lets a host take a DrawerLayout and react to drawer selections, which do nothing by default.
 */
package com.dorderio.core.base

import androidx.drawerlayout.widget.DrawerLayout

interface DrawerNavigator {
    fun setDrawerLayout(drawerLayout: DrawerLayout)

    fun onItemSelected(selectedItem: DrawerItem) = Unit
}
