/*
 * Container activity that hands each Event delivered to onEventMainThread to handleEvent.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.Event
import com.dorderio.app.utilities.handleEvent
import com.dorderio.core.activity.ContainerActivity

class EventAwareContainerActivity : ContainerActivity() {
    @Suppress("unused")
    fun onEventMainThread(event: Event) {
        handleEvent(event)
    }
}
