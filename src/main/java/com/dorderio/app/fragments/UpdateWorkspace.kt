package com.dorderio.app.fragments

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.di.AppConfig
import com.dorderio.app.Screen
import com.dorderio.app.network.Repository
import com.dorderio.core.util.launchSafely
import com.dorderio.wattpadcovers.R
import javax.inject.Inject
import javax.inject.Named

/**
 * Shown after an upgrade that changes the plan of the user's workspace: the active workspace and the
 * list of workspaces are fetched again, so the app goes on with the new plan, and the screen closes
 * with RESULT_OK. When the workspace can't be fetched, support is offered with the server's answer.
 */
class UpdateWorkspace : HiltWorkspaceFragment() {

    @Inject
    lateinit var repository: Repository

    @Inject
    @Named("Dispatchers")
    lateinit var appConfig: AppConfig

    override val screen: Screen
        get() = Screen.UPDATE_WORKSPACE

    override val layoutId: Int
        get() = R.layout.fragment_update_workspace

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        lifecycleScope.launchSafely { updateWorkspace() }
    }

    private suspend fun updateWorkspace() {
        setLoadingVisibility(View.VISIBLE)
        val (company, response) = repository.refresh()
        if (company == null) {
            setLoadingVisibility(View.GONE)
            UpdateWorkspaceFailed(this, response.status, response.responseString)()
            return
        }
        refreshAllWorkspaces()
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
