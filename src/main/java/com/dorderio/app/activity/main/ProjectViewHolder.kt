package com.dorderio.app.activity.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.defaultRestrictions
import com.dorderio.app.utilities.ensurePdfToolsInitialized
import com.dorderio.app.utilities.showError
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch

/**
 * A row of the projects list: the project's first page, its title, when picked, its place in the selection, and
 * its "more", which opens its options.
 */
open class ProjectViewHolder(private val projects: Projects, v: View) : RecyclerViewHolder<ProjectItem>(projects, v) {

    /** How many projects the list lets the user pick at once. */
    enum class SelectionMode { NONE, SINGLE, MULTI }

    private val ivThumbnail: ImageView? = v.findViewById(R.id.ivThumbnail)
    private val tvTitle: TextView? = v.findViewById(R.id.tvTitle)
    private val tvSelectionOrder: TextView? = v.findViewById(R.id.tvSelectionOrder)

    init {
        // The options open once the PDF tools are ready, under the template's restrictions for a design that keeps to one.
        v.findViewById<View>(R.id.bMore)?.setOnPositionClickListener { position ->
            val item = projects.items.getOrNull(position) ?: return@setOnPositionClickListener
            val context = projects.requireContext()
            if ((item as? Project)?.restricted != true)
                context.ensurePdfToolsInitialized(CellMoreRestrictionsCachedHandler(projects, item, defaultRestrictions()))
            else projects.lifecycleScope.launch {
                val response = Dorderio.repository.fetch("brand/companies/$activeCompanyIdBase/templates/${item.templateId}/templatepermissions/me", baseUrl = AppConfig.baseUrl)
                context.ensurePdfToolsInitialized(CellMoreRestrictionsHandler(projects, item, response))
            }
        }
    }

    override fun bind(position: Int, item: ProjectItem) {
        tvTitle?.text = item.title
        itemView.isActivated = projects.isSelected(position)
        val order = projects.getSelectionOrder(position)
        tvSelectionOrder?.visibility = if (order == null) View.GONE else View.VISIBLE
        tvSelectionOrder?.text = order?.toString()
        ivThumbnail?.let { loadImage((item as? Project)?.pages?.firstOrNull()?.url, it) }
    }

    /**
     * Runs [action] on [item] with its pages: at once when it has them or is a PDF on the device, else once they
     * were fetched, with the progress shown when [showProgress]. A failed fetch shows an error when [reportError].
     */
    fun loadProject(item: ProjectItem, showProgress: Boolean, reportError: Boolean, action: (ProjectItem) -> Unit) {
        val project = item as? Project ?: return action(item)
        if (project.isRawPdf || project.pages.isNotEmpty()) return action(project)
        if (showProgress) projects.setProgressVisibility(View.VISIBLE)
        projects.lifecycleScope.launch {
            val response = Dorderio.repository.fetch("brand/companies/$activeCompanyIdBase/designs/${project.encodedId}")
            if (showProgress) projects.setProgressVisibility(View.GONE)
            val loaded = response.data?.let { Project.parseProject(it.toString()) }
            if (loaded != null) action(loaded)
            else if (reportError) projects.context.showError()
        }
    }
}
