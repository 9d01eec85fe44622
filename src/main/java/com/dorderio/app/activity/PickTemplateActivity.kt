package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.core.activity.ContainerActivity

/**
 * Picks a template: for a new design of a format ("argLayoutFormat") or for a page of an open
 * design ("argProject", "argPickTemplateFlowType"). The templates screen takes the extras as its
 * arguments and sets the result when one is picked.
 */
class PickTemplateActivity : ContainerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            setScreen(Screen.TEMPLATES.create().apply { arguments = Bundle(intent.extras ?: Bundle()) })
    }
}
