package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.SizeRepository
import dagger.hilt.android.AndroidEntryPoint
import de.greenrobot.event.EventBus
import javax.inject.Inject

/**
 * Resizes the page "argEditorCurrentPage" (1-based) of the design "argProject" to the format picked on the format
 * selection screen it shows: a "cmdFormatSelected" event aimed at this activity's hashCode (see [handleFormatSelectedEvent]).
 */
@AndroidEntryPoint
class ResizeActivity : Hilt_ResizeActivity() {

    // Set by ResizeActivity_MembersInjector.
    @Inject
    lateinit var formatsRepository: FormatsRepository

    @Inject
    lateinit var sizeRepository: SizeRepository

    /** The formats known to the app, that a picked format is matched against by name. */
    class Formats(private val formatsRepository: FormatsRepository) {
        val formats: List<LayoutFormat>
            get() = formatsRepository.getCategories().flatMap { it.formats }
    }

    val viewModel: Formats by lazy(LazyThreadSafetyMode.NONE) { Formats(formatsRepository) }

    val project: Project by lazy(LazyThreadSafetyMode.NONE) { Project.parseProject(intent.getStringExtra("argProject")!!)!! }

    val pageNumber: Int
        get() = intent.getIntExtra("argEditorCurrentPage", 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            showScreen(Screen.FORMAT_SELECTION)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onEventMainThread(event: Event) = handleFormatSelectedEvent(event)
}
