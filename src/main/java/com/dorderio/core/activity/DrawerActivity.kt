package com.dorderio.core.activity

import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The base of the app's main navigation: a [ToolbarActivity] whose layout may hold a [DrawerLayout]; the home
 * button opens the drawer, and back closes it first.
 */
abstract class DrawerActivity : ToolbarActivity() {

    /** The drawer of the layout, if it has one. */
    val drawerLayout: DrawerLayout?
        get() = (window?.decorView?.rootView as? android.view.ViewGroup)?.let { findDrawer(it) }

    /** The result of an activity started from this activity's screens ([startForResult]): the screen shown now gets it. */
    val drawerResultCallback: (Int, android.content.Intent?) -> Unit = { resultCode, data ->
        @Suppress("DEPRECATION")
        currentFragment()?.onActivityResult(REQUEST_CODE_DRAWER_RESULT, resultCode, data)
    }

    private fun findDrawer(view: android.view.View): DrawerLayout? = when (view) {
        is DrawerLayout -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findDrawer(view.getChildAt(it)) }
        else -> null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val drawer = drawerLayout
        if (item.itemId == android.R.id.home && drawer != null) {
            drawer.openDrawer(GravityCompat.START)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun handleBackPress(): Boolean {
        val drawer = drawerLayout
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return true
        }
        return super.handleBackPress()
    }
}

/** The request code the screens of a [DrawerActivity] get a [DrawerActivity.drawerResultCallback] result with. */
const val REQUEST_CODE_DRAWER_RESULT = 0x7FFF
