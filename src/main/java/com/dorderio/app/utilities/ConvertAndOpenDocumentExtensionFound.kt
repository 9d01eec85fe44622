/*
 * Forwards a found file extension to an optional handler, passing the stored fragment instead of
 * the supplied activity; with no handler it returns Unit and does nothing.
 */
package com.dorderio.app.utilities

import androidx.fragment.app.FragmentActivity
import com.dorderio.core.fragment.ScreenFragment
import kotlin.jvm.internal.Lambda

class ConvertAndOpenDocumentExtensionFound(
    private val onExtensionFound: ((ScreenFragment, String) -> Unit)?,
    private val fragment: ScreenFragment
) : Lambda<Unit>(2), (FragmentActivity, String) -> Unit {

    override fun invoke(fileFrom: FragmentActivity, extension: String) =
        onExtensionFound.let { if (it != null) it(fragment, extension) else Unit }
}
