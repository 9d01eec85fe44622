/*
 * Shows a screen that asks the user to update the app. onCreate fills the description with the
 * full app name, links the button to the app store page, and in the PDF or video editor builds
 * shows the name text instead of the logo. forceExit ends the whole process.
 */
package com.dorderio.app

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.utilities.isPdfEditor
import com.dorderio.app.utilities.isVideoEditor
import com.dorderio.app.utilities.openAppStorePage
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R
import kotlin.LazyThreadSafetyMode
import kotlin.system.exitProcess

class ForceUpdateActivity : ToolbarActivity() {

    override val layoutId = R.layout.activity_force_update

    /**
     * These views are looked up on first use without locking, so they should only be read on the
     * main thread once the layout is in place.
     */
    private val tvDescription by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvDescription) }
    private val tvAppName by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.tvAppName) }
    private val ivAppLogo by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.ivAppLogo) }
    private val bUpdate by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bUpdate) }

    /**
     * The superclass is never called here, so the lint check is suppressed; exiting with status 0
     * stops every activity and task of the app at once.
     */
    @SuppressLint("MissingSuperCall")
    override fun forceExit() {
        exitProcess(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tvDescription.text = getFormattedString(R.string.update_text_s, getString2(R.string.app_name_full))

        bUpdate.setOnClickListener { openAppStorePage() }

        // In these builds the logo is hidden and the name text is shown in its place.
        if(isPdfEditor || isVideoEditor) {
            ivAppLogo.visibility = View.GONE
            tvAppName.visibility = View.VISIBLE
        }
    }
}
