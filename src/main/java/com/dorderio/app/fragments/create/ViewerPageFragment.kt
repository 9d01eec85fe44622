/*
 * Shows one page of a project as a large image, with the project parsed from the fragment
 * arguments. It keeps the shown page index through recreation and switches pages when a
 * page-selection event arrives on the EventBus. The index is read in onCreateView and written in
 * onSaveInstanceState, and showPage loads that page into ivPage with Picasso. Events are heard
 * only between onStart and onStop, so a selection made while the fragment is stopped is not
 * followed.
 */
package com.dorderio.app.fragments.create

import android.widget.ImageView
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.Picasso
import de.greenrobot.event.EventBus

/**
 * One page of the project of "argProject" ("index"), shown large beside the [ViewerOverview] strip; it follows the
 * page that the strip selects ("cmdPageSelected").
 */
class ViewerPageFragment : ScreenFragment() {
    override val screen = Screen.VIEWER_PAGE
    override val layoutId: Int get() = R.layout.item_page_viewer

    private val project: Project? by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString("argProject")?.let { Project.parseProject(it) } }
    private var index = 0

    override fun onCreateView(savedInstanceState: android.os.Bundle?) {
        // The saved index wins over the argument, so a recreated fragment keeps the page chosen
        // after launch rather than the one it opened on.
        index = savedInstanceState?.getInt("index") ?: arguments?.getInt("index", 0) ?: 0
        showPage()
    }

    override fun onSaveInstanceState(outState: android.os.Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("index", index)
    }

    override fun onStart() {
        super.onStart()
        // The check keeps the fragment from registering twice with the EventBus.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    private fun showPage() {
        // Nothing is loaded when there is no project or the index is out of range; for example,
        // index 5 of a 3-page project leaves the image as it was.
        val page = project?.pages?.getOrNull(index) ?: return
        val ivPage = view?.findViewById<ImageView>(R.id.ivPage) ?: return
        Picasso.get().load(page.getUrlOfSize("/877/")).error(R.drawable.image_placeholder).into(ivPage)
    }

    fun onEventMainThread(event: Event) {
        // Comparing with the current index skips reloading the image when the page already shown
        // is selected again.
        if (event.type == "cmdPageSelected" && event.number != index) {
            index = event.number
            showPage()
        }
    }
}
