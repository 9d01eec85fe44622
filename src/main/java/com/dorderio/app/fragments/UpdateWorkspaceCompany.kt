/*
 * Returns the active company from getActiveCompany, either through getCompany or by calling the
 * shared instance as a function.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Company
import com.dorderio.app.utilities.getActiveCompany

class UpdateWorkspaceCompany : (() -> Company?) {

    companion object {
        val instance = UpdateWorkspaceCompany()
    }

    fun getCompany(): Company? = getActiveCompany()

    override fun invoke() = getActiveCompany()
}
