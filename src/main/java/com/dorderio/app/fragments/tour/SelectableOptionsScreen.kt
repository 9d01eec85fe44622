/*
 * Tracks the selected adapter positions of an options list as a set in a StateFlow, and changes
 * that set on item clicks under single- or multi-selection rules. onSaveInstanceState stores one
 * selected position. onCreate reads it back into preselectedPosition, and onItemsUpdated applies
 * it once a non-empty item list arrives. View holders show selection by setting isSelected and
 * raising the row's elevation.
 */
package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.view.View
import com.dorderio.core.base.dpToPx
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.core.fragment.OptionsScreenFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Surfaces an [OptionsScreenFragment] that allows for the selection of multiple (or optionally only one)
 * of the elements.
 */
abstract class SelectableOptionsScreen<T : FragmentDescribable> : OptionsScreenFragment<T>() {

    companion object {
        private const val SELECTED_POSITION = "SELECTED_POSITION"
    }

    open val emptySelectionAllowed: Boolean = false
    open val singleSelection: Boolean = true

    /**
     * Initially selected position that should be preselected.
     */
    protected var preselectedPosition: Int? = null

    /**
     * Contains the indices of the selected positions in the Recycler view.
     */
    private val _selectedIds = MutableStateFlow<Set<Int>>(HashSet())

    /**
     * Read-only view for observers; every change goes through toggleSelection.
     */
    val selectedIds: StateFlow<Set<Int>> = _selectedIds.asStateFlow()

    /**
     * With multi-selection this is the only position that onSaveInstanceState keeps.
     */
    fun firstSelectedId(): Int? = selectedIds.value.firstOrNull()

    override fun isItemSelected(position: Int): Boolean =
        selectedIds.value.contains(position)

    fun hasSelection(): Boolean = _selectedIds.value.isNotEmpty()

    /**
     * Despite the name this toggles: null clears every selection, and in multi mode an id that is
     * already selected gets removed.
     */
    fun selectPosition(id: Int?) {
        toggleSelection(id)
    }

    protected fun toggleSelection(itemId: Int?) {
        if (itemId == null) {
            _selectedIds.update { emptySet() }
        } else {

            val isSelected = selectedIds.value.contains(itemId)

            // Single mode never deselects by click: picking the selected id does nothing, and a
            // new id replaces the set, so {3} then 5 gives {5}.
            if (singleSelection) {
                if (!isSelected)
                    _selectedIds.value = setOf(itemId)

            } else {
                val singleSelected = selectedIds.value.size == 1
                // With {4} and emptySelectionAllowed false, clicking 4 is ignored so one item
                // stays selected; with {4, 6}, clicking 4 gives {6}.
                val blockDeselect = isSelected && singleSelected && !emptySelectionAllowed

                if (!blockDeselect) {
                    _selectedIds.update {
                        if (it.contains(itemId)) {
                            it - itemId
                        } else {
                            it + itemId
                        }
                    }
                }
            }
        }
    }

    override fun onItemClick(v: View, position: Int) {
        toggleSelection(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The position is only saved when something was selected
        preselectedPosition = savedInstanceState?.takeIf { it.containsKey(SELECTED_POSITION) }
            ?.getInt(SELECTED_POSITION)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        firstSelectedId()?.let { outState.putInt(SELECTED_POSITION, it) }
    }

    override val setItemsOnCreateView get() = true

    override fun onItemsUpdated(items: Collection<T>?) {
        super.onItemsUpdated(items)

        // Preselection waits for a non-empty list so the position points at a real row; null or
        // empty updates keep it pending.
        if (items?.isNotEmpty() == true) {
            preselectedPosition?.let { selectPosition(preselectedPosition) }
            // Cleared so that later item updates do not apply the restored position again.
            preselectedPosition = null
        }
    }

    protected open inner class OptionViewHolder(v: View) : BaseViewHolder(v) {

        override fun bind(position: Int, item: T) {
            super.bind(position, item)

            itemView.isSelected = isItemSelected(position)
            // Selected rows are lifted by 8dp; all other rows lie flat.
            itemView.elevation = if (itemView.isSelected) 8f.dpToPx else 0f
        }
    }
}
