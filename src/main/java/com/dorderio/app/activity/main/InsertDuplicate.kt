/*
 * Inserts a duplicated video project just after the given position, both in the stored id list
 * under prefsKeyVideoProjects and in the in-memory list, after hiding the progress indicator.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.preferences
import com.dorderio.core.base.getList
import com.dorderio.core.base.putTyped

private fun Projects.insertDuplicate(position: Int, duplicate: VideoProject) {
    setProgressVisibility(View.GONE)

    preferences.getList("prefsKeyVideoProjects", VideoProjectsStringListTokenOne()).apply {
        // For example, with five stored ids (lastIndex 4), position 2 inserts at index 3, while
        // position 4 or higher appends.
        if (position < lastIndex)
            add(position + 1, duplicate.formatId)
        else
            add(duplicate.formatId)

        preferences.putTyped("prefsKeyVideoProjects", this, VideoProjectsStringListTokenTwo())
    }

    add(position + 1, duplicate)
}
