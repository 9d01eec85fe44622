/*
 * Shows a project's actions, filtered by `Action.availability` with the optional restrictions
 * JSON, under an editable title field. When an action is picked and the trimmed title differs from
 * the project's, a PATCH of the design's name goes out first. The picked action is kept in
 * `action` and the dialog stays open with the dots shown, for `onProjectTitleSaved` to carry on.
 * Otherwise `SETTINGS` opens `ProjectSettingsActivity`, any other action is posted as
 * "cmdExecuteAction", and the dialog closes. `project` must be parsed in `onCreate` before the
 * list or the view reads it.
 */
package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.AppConfig
import com.dorderio.app.activity.main.ProjectSettingsActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.companyId
import com.dorderio.app.utilities.jsonObject
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.applyVisibility
import com.dorderio.core.util.eventId
import com.dorderio.core.util.newIntent
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * The options of a project ("argProject"), those its [Action]s allow under the workspace's restrictions
 * ("argRestrictions"). Its title can be edited on top: a changed title is saved before the picked action runs.
 */
class ProjectOptions : OptionsDialogFragment<Action>() {
    override val name = "Project Options"

    lateinit var project: Project

    /** The workspace's restrictions, handed back with the picked action. */
    var params: JSONObject? = null

    /** The action that runs once the title is saved. */
    var action: Action? = null

    val titleView: TextView? by LazyViewBinder<TextView>(this, R.id.etTitle, true)

    val dots: View? by LazyViewBinder<View>(this, R.id.pbDots, true)

    override val layoutId: Int
        get() = R.layout.dialog_project_options

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the argument and the parse result are asserted non-null, so a missing or
        // unparseable "argProject" throws here.
        project = Project.parseProject(requireArguments().getString("argProject")!!)!!
        // Without "argRestrictions" `params` stays null and is passed on as null; a malformed
        // string makes `JSONObject` throw.
        params = arguments?.getString("argRestrictions")?.let(::JSONObject)
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        titleView?.text = project.title
    }

    override fun getItems(): List<Action> = Action.values().filter { it.availability(project, params, false) }

    override fun onItemClick(v: View, position: Int) {
        val picked = items[position]
        // A blank or spaces-only title counts as unchanged. For example, "  Poster " against
        // "Poster" trims to equal, so no save is made and the action runs at once.
        val title = titleView?.text?.toString()?.trim().orEmpty()
        if (title.isNotEmpty() && title != project.title) {
            action = picked
            dots?.applyVisibility(View.VISIBLE)
            FirestarterK<JSONObject>(
                path = "brand/companies/%1\$s/designs/%2\$s".format(companyId, project.projectId),
                body = jsonRequestBody(jsonObject().put("name", title)),
                env = AppConfig.apiHost(),
                method = MethodType.PATCH
            ) { response -> onProjectTitleSaved(response, title) }
            // Returning here leaves the dialog open; the save callback receives the trimmed title.
            return
        }
        when (picked) {
            // With no activity attached nothing is started, but the dialog is still dismissed
            // below.
            Action.SETTINGS -> activity?.let { a -> newIntent(a, ProjectSettingsActivity::class.java, "argProject" to project.toJson()) }?.let { startActivity(it) }
            else -> Event("cmdExecuteAction", params?.toString(), eventId, action = picked).post()
        }
        dismiss()
    }
}
