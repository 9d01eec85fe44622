/*
 * Hosts the open-source licenses screen in a container activity, titling it from the
 * ABOUT_LIBRARIES_TITLE extra and passing every intent extra on as the fragment's arguments.
 */
package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.fragment.ScreenFragment

class OpenSourceLicensesActivity : ContainerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = intent.getStringExtra("ABOUT_LIBRARIES_TITLE")

        val fragment: ScreenFragment = Screen.OPEN_SOURCE_LICENSES.create()
        fragment.arguments = intent.extras
        showScreen(fragment)
    }
}
