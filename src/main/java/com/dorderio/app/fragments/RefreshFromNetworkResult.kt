/*
 * Shows the outcome of a team refresh. A network-error status gives a connection toast, and any
 * other status opens a contact dialog whose reason ends with that status. With no status, it shows
 * the search results or, if there are none, the initial items.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ListItem
import com.dorderio.app.network.isNetworkError
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

private suspend fun Team.refreshFromNetworkResult(
    lastErrorStatus: Ref.ObjectRef<Int?>,
    searchResult: Ref.ObjectRef<List<ListItem>?>
) {
    if (lastErrorStatus.element?.isNetworkError == true)
        toast(R.string.please_check_your_connection)
    else if (lastErrorStatus.element != null) {
        activity?.showSuggestContactDialog(
            reason = "team_sharing_load_${lastErrorStatus.element}"
        )
    } else
        setItems(searchResult.element ?: getInitialItems())

    // Progress is hidden in every branch, after the message or items appear.
    hideProgress()
}
