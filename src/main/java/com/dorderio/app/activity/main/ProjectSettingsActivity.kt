/*
 * Edits the name and description of the project read from the intent and saves them with a PATCH
 * on its design. The views are found lazily through the lookup classes on first use. Only after a
 * successful response is the local project changed, passed to updateProject, and the activity
 * finished with RESULT_OK.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Project
import com.dorderio.app.model.updateProject
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.app.utilities.readProject
import com.dorderio.app.utilities.showError
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * The settings of the project in the intent ("argProject"): its name and description, saved to the design on
 * the backend and into the kept project lists.
 */
class ProjectSettingsActivity : ToolbarActivity() {

    private lateinit var project: Project

    /**
     * NONE skips locking, so these views must only be touched from the main thread, after the
     * layout is set.
     */
    private val etName by lazy(LazyThreadSafetyMode.NONE) { ProjectSettingsNameLookup(this, R.id.etName)() as EditText }
    private val etDescription by lazy(LazyThreadSafetyMode.NONE) { ProjectSettingsDescriptionLookup(this, R.id.etDescription)() as EditText }

    override val layoutId: Int
        get() = R.layout.activity_project_settings

    override fun onCreateView(savedInstanceState: Bundle?) {
        // Without a readable project, the activity closes before any view is filled.
        project = intent.readProject() ?: return finish()
        setTitle(R.string.settings)
        // On recreation the fields are not overwritten, so text restored from saved state is kept.
        if (savedInstanceState == null) {
            etName.setText(project.title)
            etDescription.setText(project.description)
        }
        ProjectSettingsSaveLookup(this, R.id.bSave)().setOnClickListener { save() }
    }

    /** Saves the name, which may not be empty, and the description. */
    fun save() {
        val name = etName.text.toString().trim()
        // A name of only spaces trims to empty and is refused; the field shows the name string as
        // its error.
        if (name.isEmpty()) {
            etName.error = getString(R.string.name)
            return
        }
        val description = etDescription.text.toString().trim()
        showProgress(R.string.saving)
        FirestarterK<JSONObject>(
            lifecycleScope,
            path = AppConfig.API_PREFIX + "brand/companies/$activeCompanyIdBase/designs/${project.encodedId}",
            body = jsonRequestBody(JSONObject().put("name", name).put("description", description)),
            method = MethodType.PATCH
        ) { response ->
            hideProgress()
            // On failure the project stays as it was and the screen stays open with the user's
            // text.
            if (response.success) {
                project.title = name
                project.description = description
                updateProject(project)
                setResult(RESULT_OK)
                finish()
            } else
                showError()
        }
    }
}
