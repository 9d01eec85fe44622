/*
 * Click handler for a placeholder row that works on the filler's placeholder at the clicked
 * position and reads the filler's templateId for the cancel event.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.Event

internal class PlaceholderCancelUpload(
    private val filler: TemplatePlaceholderFiller,
    private val view: TemplatePlaceholderFiller.PlaceholderView
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        with(filler) {
            val item = placeholders[position]
            // Show the menu for an empty placeholder, otherwise clear it and cancel its upload
            if (item.value == null && item.extra == null) {
                showPlaceholderMenu(this@PlaceholderCancelUpload.view.itemView, position)
            } else {
                item.reset()
                removeItem(position)

                // The payload joins template id and position with "###"; for example, template 7
                // at position 2 posts "7###2".
                Event("cmdPhotoUploadCancel", "$templateId###$position").post()
            }
        }
    }
}
