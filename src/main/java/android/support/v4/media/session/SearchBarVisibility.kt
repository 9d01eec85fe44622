package android.support.v4.media.session

import android.view.View
import com.dorderio.app.fragments.editor.SearchPagerFragment
import kotlin.jvm.internal.Lambda

internal class SearchBarVisibility(private val searchBar: SearchPagerFragment) : Lambda<Unit>(4), (CharSequence, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence, x: Int, y: Int, z: Int) {
        // The clear button shows only while the text is non-empty. A null view is skipped.
        searchBar.clearSearchButton()?.apply {
            visibility = if (s.isNotEmpty())
                View.VISIBLE
            else
                View.GONE
        }
    }
}
