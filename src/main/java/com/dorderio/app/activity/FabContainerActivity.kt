/*
 * Container activity whose layout holds the bAddMain floating action button. On create the button
 * gets the add_file hint and is shown, and each tap sends a cmdFabPressed Event.
 */
package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.app.model.Event
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.util.setToastHint
import com.dorderio.wattpadcovers.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabContainerActivity : ContainerActivity() {
    override val layoutId: Int
        get() = R.layout.activity_fab_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<FloatingActionButton>(R.id.bAddMain).apply {
            setToastHint(R.string.add_file)
            // The event carries this activity's hash code, which identifies the instance that was
            // tapped.
            setOnClickListener { Event("cmdFabPressed", this@FabContainerActivity.hashCode()).send() }
            show()
        }
    }
}
