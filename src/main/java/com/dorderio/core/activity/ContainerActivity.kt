package com.dorderio.core.activity

import android.os.Bundle
import android.view.View
import com.dorderio.core.R
import com.dorderio.core.base.ScreenLauncher

/**
 * An activity that shows one screen: the one its intent names ([ScreenLauncher.asIntent]), with the intent's
 * "item" bundle as the screen's arguments and its "text" as title.
 */
open class ContainerActivity : ToolbarActivity() {

    enum class ToolbarMode {
        DEFAULT,
        NO_TOOLBAR,
        TRANSPARENT_TOOLBAR
    }

    open val toolbarMode: ToolbarMode
        get() = ToolbarMode.DEFAULT

    override val layoutId: Int
        get() = R.layout.activity_container_no_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when (toolbarMode) {
            ToolbarMode.NO_TOOLBAR -> {
                tb()?.visibility = View.GONE
                supportActionBar?.hide()
            }
            ToolbarMode.TRANSPARENT_TOOLBAR -> {
                abl()?.setBackgroundColor(0)
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
            ToolbarMode.DEFAULT -> supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        intent.getStringExtra("text")?.let { title = it }

        // After a recreation the fragment manager restores the screen itself.
        if (savedInstanceState == null)
            ScreenLauncher.takeScreenFromIntent(intent)?.let { launcher ->
                val screen = launcher.create()
                intent.getBundleExtra("item")?.let { screen.arguments = it }
                showScreen(screen)
            }
    }
}
