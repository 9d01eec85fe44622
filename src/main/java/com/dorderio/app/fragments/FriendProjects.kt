/*
 * Lists one user's designs in the active company as plain text rows. refreshFromNetwork takes the
 * user id, asks the backend for that company's designs created by it, turns each returned object
 * into a Project and passes the list to onItemsUpdated; each row then shows its project's title.
 */
package com.dorderio.app.fragments

import android.view.View
import android.widget.TextView
import com.dorderio.app.AppConfig
import com.dorderio.app.Screen
import com.dorderio.app.model.Project
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.getActiveCompanyId
import com.dorderio.app.utilities.toProject
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.stringIdExtra
import com.dorderio.wattpadcovers.R
import org.json.JSONArray

/** The FRIEND_PROJECTS screen: the designs of the user whose profile it is ("item", the user's id) that the backend shows this account, by name. */
class FriendProjects : RecyclerScreenFragment<Project>() {
    override val screen: Screen
        get() = Screen.FRIEND_PROJECTS

    override val title: String?
        get() = getString(R.string.friend_projects)

    override fun getItemLayoutId(viewType: Int) = android.R.layout.simple_list_item_1

    /**
     * The platform's simple_list_item_1 layout has a TextView as its root, which is why bind can
     * cast itemView.
     */
    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<Project> = object : ViewHolder(v) {
        override fun bind(position: Int, item: Project) {
            (itemView as TextView).text = item.title
        }
    }

    override fun refreshFromNetwork() {
        // With no id the method returns before any request is made.
        val userId = stringIdExtra ?: return
        FirestarterK<JSONArray>(endpoint = "brand/companies/${getActiveCompanyId()}/designs?q[created_by_id]=$userId", env = AppConfig.apiBaseUrl) { response ->
            // No content (204) is no design.
            val designs = response.result ?: JSONArray()
            // Array entries that are not JSON objects are skipped rather than failing the list.
            onItemsUpdated((0 until designs.length()).mapNotNull { designs.optJSONObject(it)?.toProject() })
        }
    }
}
