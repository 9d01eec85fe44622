package android.support.v4.media.session

import com.dorderio.app.model.Event
import com.dorderio.core.util.textString
import com.dorderio.app.fragments.editor.SearchPagerFragment
import kotlin.jvm.internal.Lambda

internal class PostNewSearchString(private val searchBar: SearchPagerFragment) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // A missing search field posts an empty string. The bar's hashCode tags the event.
        Event(
            "cmdNewSearchString",
            searchBar.searchField()?.textString() ?: "",
            searchBar.hashCode()
        ).send(0)
    }
}
