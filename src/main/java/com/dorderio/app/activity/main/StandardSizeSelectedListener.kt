/*
 * Fills the format creator's fields from a standard size picked by list position: the name, the
 * width, the height and the unit radio button.
 */
package com.dorderio.app.activity.main

import androidx.core.view.get
import com.dorderio.app.model.SizeVariant
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.localizedNumberString
import com.dorderio.core.util.trimmedText
import java.util.concurrent.CancellationException

class StandardSizeSelectedListener(
    private val relevantStandardCustomSizes: List<SizeVariant>,
    private val creator: FormatCreator
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        val format = relevantStandardCustomSizes[position]

        val currentName = creator.nameField?.trimmedText
        // The name is replaced only when it is missing, empty or still one of the standard names,
        // so a name the user typed is kept.
        if (currentName?.isEmpty() != false || relevantStandardCustomSizes.any {
                it.name == currentName
            })
            creator.nameField?.setText(format.name)

        creator.widthField?.setText(format.size.width.toString().localizedNumberString)
        creator.heightField?.setText(format.size.height.toString().localizedNumberString)

        // Unit codes are compared ignoring case; an exception from the lookup, such as index -1
        // when nothing matches, is reported with code 6, while cancellation is rethrown.
        try {
            creator.unitGroup?.let { group ->
                group.check(group[creator.viewModel.units.indexOfFirst {
                    it.code.equals(
                        format.unit,
                        true
                    )
                }].id)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            dispatchThrowable(6, e)
        }
    }
}
