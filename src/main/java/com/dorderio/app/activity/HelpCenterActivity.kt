/*
 * Help-center container with a transparent toolbar and its own layout. It shows the company logo
 * in the toolbar's ivAppLogo view when that view is an ImageView, and it sets the HELP_CENTER
 * screen only on first creation.
 */
package com.dorderio.app.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dorderio.app.Screen
import com.dorderio.app.utilities.showCompanyLogo
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.util.withText
import com.dorderio.wattpadcovers.R

/**
 * An activity for the help center.
 */
class HelpCenterActivity : ContainerActivity() {

    override val toolbarMode: ToolbarMode
        get() = ToolbarMode.TRANSPARENT_TOOLBAR
    override val layoutId: Int
        get() = R.layout.activity_help_center

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        (getToolbarView()?.findViewById<View>(R.id.ivAppLogo) as? ImageView)?.showCompanyLogo(true)

        // When restoring from saved state, no new screen is set, so the HELP_CENTER screen is
        // created once and not on every recreation.
        if (savedInstanceState == null)
            setScreen(Screen.HELP_CENTER.create().withText(text))

    }
}
