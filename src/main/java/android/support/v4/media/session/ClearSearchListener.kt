/*
 * On click, the search field is emptied, the clicked view is hidden, and a cmdNewSearchString
 * event carrying an empty string and the host's hash code is sent. Except on the
 * ONLINE_PHOTO_PICKER screen, the keyboard is also hidden and the field loses focus.
 */
package android.support.v4.media.session

import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.fragments.editor.SearchPagerFragment
import com.dorderio.core.base.hideKeyboard

class ClearSearchListener(private val host: SearchPagerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        host.searchField()?.setText(null)
        view.visibility = View.GONE
        Event("cmdNewSearchString", "", host.hashCode()).send(0L)

        if (host.screen != Screen.ONLINE_PHOTO_PICKER) {
            // The field's own hideKeyboard runs at least when the host has no activity.
            host.activity?.hideKeyboard(host.searchField()) ?: host.searchField()?.hideKeyboard()
            host.searchField()?.clearFocus()
        }
    }
}
