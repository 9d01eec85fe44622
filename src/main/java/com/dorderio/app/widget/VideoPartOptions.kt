/*
 * Lists the video part types that can be added, or changed to, and forwards the choice. onCreate
 * copies the argEditing argument into the shared VideoPart.Type.editing flag. Both getItems() and
 * the click handler read that flag, so it must be set before the items are built. Choosing a type
 * tracks an Add or Change event, sends cmdExecuteAction with the dialog's id extra and the type,
 * and dismisses the dialog.
 */
package com.dorderio.app.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Event
import com.dorderio.app.model.VideoPart
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.hasVideoEditor
import com.dorderio.app.utilities.isDorderio
import com.dorderio.core.base.getString2
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.core.util.idExtra
import com.dorderio.core.util.launchCoroutine
import com.dorderio.core.util.readableName
import com.dorderio.wattpadcovers.R

class VideoPartOptions : OptionsDialogFragment<VideoPart.Type>() {
    override val name: String = "Video Part Options"

    override fun onItemClick(v: View, position: Int) {
        items[position].let { type ->
            Analytics.track(
                "${if (VideoPart.Type.editing) "Change" else "Add"} ${readableName(type)} part")

            idExtra.toInt().let {
                Event(
                    "cmdExecuteAction",
                    itemId = it,
                    type = type
                ).send()
            }

            dismiss()
        }
    }

    override fun getItems(): List<VideoPart.Type> {
        val values = VideoPart.Type.values().toList()
        // Only the types after the last FADE (editing) or BLANK entry are offered
        val i = values.indexOfLast { it == (if (VideoPart.Type.editing) VideoPart.Type.FADE else VideoPart.Type.BLANK) }
        // When the marker sits at index k, the types from k+1 to the end are kept. When the marker
        // is absent (-1), nothing is kept, though ADD may still be appended below.
        val list = if (i > -1) values.drop(i + 1) else emptyList()
        // ADD is offered only when no video editor is available, and it is placed after the
        // filtered types.
        return if (hasVideoEditor()) list else list + VideoPart.Type.ADD
    }

    private inner class ViewHolder(v: View) : BaseViewHolder(v) {
        @SuppressLint("SetTextI18n")
        override fun bindItem(position: Int, item: VideoPart.Type) {
            super.bindItem(position, item)

            // The beta suffix applies only when adding. If the direct check fails, installed
            // Dorderio apps are checked in a coroutine and the title changes once that finishes.
            if (!VideoPart.Type.editing) {
                if (isDorderio() && hasVideoEditor())
                    tvTitle.text = "${getString2(item.titleId)} ${getString2(R.string.beta)}"
                else
                    lifecycleScope.launchCoroutine {
                        if (App.DORDERIO.isInstalled(this@VideoPartOptions) || App.DORDERIO_PRO.isInstalled(this@VideoPartOptions))
                            tvTitle.text = "${getString2(item.titleId)} ${getString2(R.string.beta)}"
                    }
            }
        }
    }

    override fun createViewHolder(v: View, viewType: Int): BaseViewHolder = ViewHolder(v)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key yield false, which means add mode. The flag lives on
        // the type rather than on this instance, so it keeps its value until another dialog of
        // this kind sets it again.
        VideoPart.Type.editing = arguments?.getBoolean("argEditing") == true
    }
}
