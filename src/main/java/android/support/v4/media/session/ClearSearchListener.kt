package android.support.v4.media.session

import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import f.a.a.a.c.h
import f.a.b.o.d0
import f.a.b.o.e0

class ClearSearchListener(private val host: h) : View.OnClickListener {
    override fun onClick(view: View) {
        host.x0()?.setText(null)
        view.visibility = View.GONE
        // An empty search string is broadcast, tagged with this host's hash code.
        Event("cmdNewSearchString", "", host.hashCode()).l(0L)

        // The online photo picker keeps its focus; other screens release it.
        if (host.i2() != Screen.ONLINE_PHOTO_PICKER) {
            host.a()?.d0(host.x0()) ?: host.x0()?.e0()
            host.x0()?.clearFocus()
        }
    }
}
