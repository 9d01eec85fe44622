/*
 * Binds one orientation check box to the shared orientation filter in searchFragment, where an
 * empty set stands for every orientation. Each call adds its orientation to allOrientations, so
 * the all-selected test is only right once every box has been set up. Toggling a box rewrites the
 * filter, saves it in user preferences and refreshes the search.
 */
package android.support.v4.media.session

import android.widget.CompoundButton
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.put
import com.dorderio.app.fragments.create.SearchOptions
import kotlin.jvm.internal.Lambda

internal class OrientationSetup(
    private val allOrientations: MutableSet<String>,
    private val searchFragment: SearchOptions
) : Lambda<Unit>(2), ((CompoundButton), (String)) -> Unit {
    override fun invoke(cb: CompoundButton, orientation: String) {
        allOrientations += orientation

        // An empty orientation filter counts as every orientation, so all boxes start checked.
        cb.isChecked = searchFragment.currentOrientations.isEmpty() || orientation in searchFragment.currentOrientations

        cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                // For example, with three orientations, checking the third box while the other two
                // are stored makes the size 3, so the set is cleared back to empty.
                if (isChecked) {
                    searchFragment.currentOrientations.add(orientation)

                    if (searchFragment.currentOrientations.size == allOrientations.size) // all orientations selected, stored as an empty set
                        searchFragment.currentOrientations.clear()
                } else {
                    // Unchecking from the empty "all" state first expands the set to every
                    // orientation, so removing one leaves the other ones selected.
                    if (searchFragment.currentOrientations.isEmpty()) // empty means all were selected
                        searchFragment.currentOrientations.addAll(allOrientations)

                    searchFragment.currentOrientations.remove(orientation)
                }

                // The key ends in idSuffix, so each search screen keeps its own orientation
                // choice, and an empty set is saved as-is.
                userPrefs().put("prefsKeyLastSearchOrientationsFor_${searchFragment.idSuffix}", searchFragment.currentOrientations)

                searchFragment.refresh()
            }
        })
    }
}
