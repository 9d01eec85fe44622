package android.support.v4.media.session

import com.dorderio.app.model.Event
import com.dorderio.core.util.a0
import f.a.a.a.c.SearchBar
import kotlin.jvm.internal.Lambda

internal class PostNewSearchString(private val searchBar: SearchBar) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // A null x0() posts an empty string. The bar's hashCode tags the event.
        Event(
            "cmdNewSearchString",
            searchBar.x0()?.a0() ?: "",
            searchBar.hashCode()
        ).l(0)
    }
}
