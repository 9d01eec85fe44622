/*
 * Changes the progress dialog's message to name the file being fetched; the activity argument is
 * unused.
 */
package com.dorderio.app.utilities

import androidx.fragment.app.FragmentActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.setProgressMessage
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Lambda

class ConvertAndOpenDocumentFetchingFile(private val fragment: ScreenFragment) : Lambda<Unit>(2),
    (FragmentActivity, String) -> Unit {

    override fun invoke(fileFrom: FragmentActivity, fileName: String) =
        fragment.progressDialog?.setProgressMessage(getFormattedString(R.string.fetching_file_s, fileName)).let { Unit }
}
