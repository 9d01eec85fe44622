package android.support.v4.media.session

import android.view.View
import f.a.a.a.c.SearchBar
import kotlin.jvm.internal.Lambda

internal class SearchBarVisibility(private val searchBar: SearchBar) : Lambda<Unit>(4), (CharSequence, Int, Int, Int) -> Unit {
    override fun invoke(s: CharSequence, x: Int, y: Int, z: Int) {
        // The N5() view shows only while the text is non-empty. A null view is skipped.
        searchBar.N5()?.apply {
            visibility = if (s.isNotEmpty())
                View.VISIBLE
            else
                View.GONE
        }
    }
}
