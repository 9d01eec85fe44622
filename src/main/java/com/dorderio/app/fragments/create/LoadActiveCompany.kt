/*
 * Loads the active company's users only during a customization trial. If there is no active
 * company, nothing happens.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.utilities.getActiveCompany
import com.dorderio.app.utilities.isCustomizationTrial

internal suspend fun loadActiveCompany() {
  if (isCustomizationTrial) {
    getActiveCompany()?.loadUsers()
  }

}
