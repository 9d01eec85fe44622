package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.core.activity.PagerActivity
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.argumentsInstance

/**
 * The pager that the photo, video and audio pickers share. It knows what the pick is for
 * ([flow], from the launching intent's "argMediaPickingFlow" when it has one) and hands the
 * intent's extras and the flow on to every page, so a page's "cmdMediaSelected" event names the
 * flow and the screen that asked ("item").
 */
abstract class MediaPickerActivity : PagerActivity() {
    open var flow: MediaPickingFlow = MediaPickingFlow.ADD_IMAGE

    override val hasTabs: Boolean get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before the pages are set up, so every page gets the flow the caller asked for.
        intent.getStringExtra("argMediaPickingFlow")?.let { flow = MediaPickingFlow.valueOf(it) }
        super.onCreate(savedInstanceState)
    }

    /** Adds a page titled [titleId] whose tab carries [name] as its test key. */
    fun addPage(page: ScreenLauncher, titleId: Int, name: String) =
        addPage(page, titleId, contentDescription = name)

    final override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) =
        onPageAdded(position, page, pageFragment)

    /** Called when the fragment of [page] is created, before it is added. */
    open fun onPageAdded(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        intent.extras?.let { pageFragment.argumentsInstance.putAll(it) }
        pageFragment.argumentsInstance.putString("argMediaPickingFlow", flow.name)
    }
}
