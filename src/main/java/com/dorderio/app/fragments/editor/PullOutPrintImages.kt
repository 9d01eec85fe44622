/*
 * Shows the image-quality step of the print pull-out and drives a status panel from a three-state
 * result. onCreate loads the order and any saved result, and onCreateView requests a quality check
 * on the last page unless a result is already known. Started and finished Events from that check
 * update passed. updateUi then redraws the panel, buttons and spinner from passed and reports the
 * content height to the picker as an Event.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.PrintOrder
import com.dorderio.core.base.formatString
import com.dorderio.core.base.colorOf as getColor
import com.dorderio.core.base.runDelayed
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.applyTint
import com.dorderio.core.util.applyVisibility
import com.dorderio.core.util.getObject
import com.dorderio.core.util.isAttached
import com.dorderio.core.util.onLaidOut
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

class PullOutPrintImages : ScreenFragment() {
    class ImagesOrderTypeToken : TypeToken<PrintOrder>()

    override val screen = Screen.PULL_OUT_PRINT_IMAGES

    override val layoutId: Int
        get() = R.layout.fragment_pull_out_print_images

    private lateinit var order: PrintOrder

    private val tvStep: TextView get() = requireView().findViewById(R.id.tvStep)
    private val rlContent: View? get() = view?.findViewById(R.id.rlContent)
    private val rlStatus: View? get() = view?.findViewById(R.id.rlStatus)
    private val ivIcon: ImageView? get() = view?.findViewById(R.id.ivIcon)
    private val progressLoading: View? get() = view?.findViewById(R.id.progressLoading)
    private val tvMessage: TextView? get() = view?.findViewById(R.id.tvMessage)
    private val bSkip: View get() = requireView().findViewById(R.id.bSkip)
    private val bContinue: Button? get() = view?.findViewById(R.id.bContinue)
    /**
     * Check result: null while unknown or checking, true for high-quality images and false for
     * low-quality ones; it selects every state updateUi draws.
     */
    private var passed: Boolean? = null
    private var pickerHeight = zero

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        order = arguments?.getObject("argPrintOrder", ImagesOrderTypeToken()) ?: PrintOrder()

        // A missing "PASSED" key leaves passed null, so the check is requested again.
        if (savedInstanceState != null && savedInstanceState.containsKey("PASSED"))
            passed = savedInstanceState.getBoolean("PASSED")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A null result is stored as an absent key, which matches the containsKey test in
        // onCreate.
        passed?.let {
            outState.putBoolean("PASSED", it)
        } ?: outState.remove("PASSED")
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        // Without arguments the counter reads step 1 of 3.
        tvStep.text =
            formatString(
                R.string.step_d1_of_d2,
                arguments?.getInt("argPrintStepCurrent", 1) ?: 1,
                arguments?.getInt("argPrintStepTotal", 3) ?: 3
            )

        updateUi()

        // Skipped when a restored result exists, so recreating the view does not rerun the check.
        if (passed == null) {
            Event(
                "cmdCheckImageQuality",
                page = order.design!!.pageIds!!.last()
            ).send(0L)
        }

        bSkip.setOnClickListener {
            Event("cmdPrintPullOutImagesSkip").send(0L)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles the quality check's start and finish; both branches do nothing while isAttached() is
     * false.
     */
    fun onEventMainThread(event: Event) {
        when (event.type) {
            "cmdCheckImageQualityStarted" -> if (isAttached() && passed != true) {
                progressLoading?.let { applyVisibility(View.VISIBLE, it) }
                ivIcon?.visibility = View.INVISIBLE

                // A previous failure is cleared to null so updateUi shows the loading panel again;
                // when passed is already null, only the spinner and icon change.
                if (passed == false) {
                    passed = null
                    updateUi()
                }
            }
            "cmdCheckImageQualityFinished" -> if (isAttached()) {
                Event("cmdPrintPullOutPickerStillAlive").send(0L)
                // A missing boolValue counts as a failure, since only true passes.
                passed = event.boolValue == true
                updateUi()
            }
        }
    }

    private fun updateUi() {
        progressLoading?.let { applyVisibility(if (passed == null) View.VISIBLE else View.GONE, it) }
        // When a result is known, the spinner is also set GONE directly, so it ends hidden
        // whatever applyVisibility does.
        if (passed != null) progressLoading?.visibility = View.GONE

        // If rlStatus is absent, the whole when is skipped, and the icon, buttons and message are
        // left untouched too.
        rlStatus?.run {
            // The when sets the child views as a side effect and yields the background drawable
            // for the panel.
            setBackgroundResource(
                when (passed) {
                    // Loading state: icon and continue stay INVISIBLE and keep their space, while
                    // skip is GONE.
                    null -> {
                        ivIcon?.visibility = View.INVISIBLE
                        bSkip?.visibility = View.GONE
                        bContinue?.visibility = View.INVISIBLE
                        tvMessage?.setText(R.string.loading)
                        R.drawable.rectangle_gray_rounded_8dp
                    }
                    true -> {
                        ivIcon?.visibility = View.VISIBLE
                        bSkip?.visibility = View.GONE
                        bContinue?.visibility = View.VISIBLE
                        // The continue listener is reassigned in each state, so the same button
                        // either advances or asks to change the images.
                        bContinue?.setOnClickListener {
                            Event("cmdPrintPullOutImagesContinue").send(0L)
                        }
                        bContinue?.setText(R.string.action_continue)
                        tvMessage?.setText(R.string.your_images_are_high_quality_and_will_look_clear_and_sharp_when_printed)
                        ivIcon?.let { applyTint(getColor(R.color.green), it) }
                        ivIcon?.setImageResource(R.drawable.ic_done_24dp)
                        R.drawable.rectangle_success_rounded
                    }
                    // Failure state shows skip alongside continue, which is relabelled as fix.
                    false -> {
                        ivIcon?.visibility = View.VISIBLE
                        bSkip?.visibility = View.VISIBLE
                        bContinue?.visibility = View.VISIBLE
                        bContinue?.setOnClickListener {
                            Event("cmdPrintPullOutImagesChangeImages").send(0L)
                        }
                        bContinue?.setText(R.string.fix)
                        tvMessage?.setText(R.string.your_images_are_low_quality_and_will_look_blurry_or_pixelated_when_printed)
                        ivIcon?.let { applyTint(getColor(R.color.error), it) }
                        ivIcon?.setImageResource(R.drawable.ic_exclamation_24dp)
                        R.drawable.rectangle_failure_rounded
                    }
                }
            )
        }

        // Report the content height to the picker, once laid out or shortly after the status is known
        if (passed == null) {
            rlContent?.onLaidOut(this) {
                val h = height

                // pickerHeight starts at zero, so the first non-zero layout height is sent, and an
                // unchanged height is not sent again.
                if (h != pickerHeight) {
                    pickerHeight = h
                    Event("cmdSetPullOutPickerHeight", pickerHeight).send(0L)
                }
            }
        } else {
            // After a result the panel's contents change, so the height is read 100 ms later; if
            // rlContent is gone by then, nothing is sent.
            runDelayed(100L) {
                rlContent?.height?.let { h ->
                    if (h != pickerHeight) {
                        pickerHeight = h
                        Event("cmdSetPullOutPickerHeight", pickerHeight).send(0L)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Initial value of pickerHeight, before any height has been reported.
         */
        const val zero = 0
    }
}
