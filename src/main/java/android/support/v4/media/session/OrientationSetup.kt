package android.support.v4.media.session

import android.widget.CompoundButton
import com.dorderio.app.utilities.l0
import f.a.a.a.h0.SearchFragment
import kotlin.jvm.internal.Lambda

internal class OrientationSetup(
    private val allOrientations: MutableSet<String>,
    private val searchFragment: SearchFragment
) : Lambda<Unit>(2), ((CompoundButton), (String)) -> Unit {
    override fun invoke(cb: CompoundButton, orientation: String) {
        // Every box adds its orientation here, so allOrientations becomes the full list that the
        // empty-set rule below is measured against.
        allOrientations += orientation

        // An empty q1() counts as every orientation, so all boxes start checked.
        cb.isChecked = searchFragment.q1().isEmpty() || orientation in searchFragment.q1()

        cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    searchFragment.q1() += orientation

                    if (searchFragment.q1().size == allOrientations.size) // all orientations selected, stored as an empty set
                        searchFragment.q1().clear()
                } else {
                    if (searchFragment.q1().isEmpty()) // empty means all were selected
                        searchFragment.q1() += allOrientations

                    // Filling the set first means unchecking one box from the all-selected state
                    // keeps the others, not an empty set meaning all again.
                    searchFragment.q1() -= orientation
                }

                l0().v3("prefsKeyLastSearchOrientationsFor_${searchFragment.y0()}", searchFragment.q1())

                searchFragment.E3()
            }
        })
    }
}
