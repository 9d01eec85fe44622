/*
 * Hosts the page order screen, titles itself from the project read from the intent, and hands its
 * fullscreen menu item to pageOrder.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.view.Menu
import com.dorderio.app.Screen
import com.dorderio.app.utilities.readProject
import com.dorderio.app.utilities.test.pageOrder
import com.dorderio.core.base.applyInsetPaddingTop
import com.dorderio.core.util.logInfo
import com.dorderio.wattpadcovers.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PageOrderActivity : Hilt_PageOrderActivity() {
    override val menuId: Int
        get() = R.menu.fullscreen

    override val showAppBarShadow: Boolean
        get() = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logInfo("PageOrder onCreate")

        val project = intent.readProject()
        // A missing project leaves the title null.
        title = project?.title

        appBarLayout()?.applyInsetPaddingTop(true)

        // This runs only on first creation, so recreation does not show a second screen; the
        // intent extras become its arguments.
        if (savedInstanceState == null)
            showScreen(Screen.PAGE_ORDER.create().apply { arguments = intent.extras })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns super's result unchanged, after storing the menu's fullscreen item.
        return super.onCreateOptionsMenu(menu).also {
            pageOrder.button.fullscreen.set(menu.findItem(R.id.fullscreen))
        }
    }
}
