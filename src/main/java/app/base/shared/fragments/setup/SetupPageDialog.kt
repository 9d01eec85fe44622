package app.base.shared.fragments.setup

import androidx.fragment.app.Fragment

/**
 * A dialog that is one page of a paged setup: it knows its fragment, its page ([setupPage], -1
 * when it is no page) and the number of pages ([setupPageCount]), and can close itself.
 */
interface SetupPageDialog {
    val fragment: Fragment
    val setupPage: Int
    val setupPageCount: Int

    fun dismiss()
}
