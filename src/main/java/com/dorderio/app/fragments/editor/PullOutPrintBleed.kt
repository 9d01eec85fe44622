/*
 * Shows the bleed step of the print pull-out: a step counter, a mirror-edges checkbox and a
 * continue button, and it requests a bleed check for the order's last page. The order is read in
 * onCreate, before onCreateView and checkBleed use it. Checkbox changes, clicks and the content
 * height leave the fragment only as Events.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.PrintOrder
import com.dorderio.core.base.formatString
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.getObject
import com.dorderio.core.util.onLaidOut
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

class PullOutPrintBleed : ScreenFragment() {
    class OrderTypeToken : TypeToken<PrintOrder>()

    override val screen = Screen.PULL_OUT_PRINT_BLEED

    override val layoutId: Int
        get() = R.layout.fragment_pull_out_print_bleed

    private lateinit var order: PrintOrder

    private val tvStep: TextView get() = requireView().findViewById(R.id.tvStep)
    private val rlContent: View? get() = view?.findViewById(R.id.rlContent)
    private val cbMirrorEdges: CheckBox get() = requireView().findViewById(R.id.cbMirrorEdges)
    private val bContinue: View get() = requireView().findViewById(R.id.bContinue)
    /**
     * Last height reported to the picker; it starts at zero, so the first non-zero height is
     * always sent.
     */
    private var pickerHeight = zero

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When getObject yields null, an empty PrintOrder is used instead.
        order = arguments?.getObject("argPrintOrder", OrderTypeToken()) ?: PrintOrder()
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        // Without arguments the counter reads step 2 of 3.
        tvStep.text = formatString(
            R.string.step_d1_of_d2,
            arguments?.getInt("argPrintStepCurrent", 2) ?: 2,
            arguments?.getInt("argPrintStepTotal", 3) ?: 3
        )

        // Report the content height so the pull-out picker can resize to it
        rlContent?.onLaidOut(this) {
            val h = height

            // Sends only on a change; for example, a second layout at 480 sends nothing.
            if (h != pickerHeight) {
                pickerHeight = h
                Event("cmdSetPullOutPickerHeight", pickerHeight).send(0L)
            }
        }

        // Seeds the checkbox from arguments only on a fresh start; after recreation the checkbox
        // is left as restored.
        if (savedInstanceState == null)
            cbMirrorEdges.isChecked = arguments?.getBoolean("argPrintMirrorEdges") == true

        cbMirrorEdges.setOnCheckedChangeListener { _, _ ->
            Event("cmdMirrorEdgesChanged").send(0L)
        }

        checkBleed()

        bContinue.setOnClickListener {
            Event("cmdPrintPullOutBleedContinue").send(0L)
        }
    }

    /**
     * Requires the order to have a design with at least one page id, and the check always targets
     * the last one.
     */
    fun checkBleed() {
        Event(
            "cmdCheckBleed",
            page = order.design!!.pageIds!!.last()
        ).send(0L)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val zero = 0
    }
}
