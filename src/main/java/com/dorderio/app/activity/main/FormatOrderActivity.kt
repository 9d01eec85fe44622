/*
 * Runs the format ordering screen inside a container activity and, through FormatCreator, provides
 * the input views and repositories used to create custom formats. Outside the company flow and
 * own-company mode it uses its own layout with a collapsible bottom sheet, which the peek area
 * toggles and Back collapses first. onCreate calls setupFormatCreator, then checks on a background
 * dispatcher that formats and sizes exist. If either is empty it finishes; otherwise it shows the
 * order screen on a first start. Format input state goes out through saveFormatState and is read
 * back in setupBottomSheet.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.usesOwnCompany
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.base.getDimenPx
import com.dorderio.core.base.hideKeyboard
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.bind
import com.dorderio.core.util.bindOptional
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlinx.coroutines.withContext

class FormatOrderActivity : ContainerActivity(), FormatCreator  {
    companion object {
        /** Switches between expanded and collapsed, leaving any other state as it is. */
        fun BottomSheetBehavior<*>.toggleBottomSheet(v: View) {
            // Returning from the else branch skips the assignment, so dragging, settling or hidden
            // states are left untouched.
            state = when (state) {
                BottomSheetBehavior.STATE_EXPANDED -> BottomSheetBehavior.STATE_COLLAPSED
                BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetBehavior.STATE_EXPANDED
                else -> return
            }
        }
    }

    /**
     * Hides the soft keyboard whenever the sheet comes to rest, whether collapsed or expanded.
     * Intermediate states are ignored.
     */
    private inner class BottomSheetListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED,
                BottomSheetBehavior.STATE_EXPANDED -> {
                    hideKeyboard()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    /**
     * The same two flags decide this layout, setupBottomSheet and onBackPressed, so the sheet
     * logic only runs when this layout is in use.
     */
    override val layoutId: Int
        get() = if (!isCompanyFlow && !usesOwnCompany) R.layout.activity_format_order else super.layoutId

    override val contextActivity: FormatOrderActivity
        get() = this

    override val formatsRepository: FormatsRepository
        get() = Dorderio.formatsRepository

    override val sizeRepository: SizeRepository
        get() = Dorderio.sizeRepository

    override var fragment: Fragment? = null

    /**
     * Read only under the isCompanyFlow/usesOwnCompany check that selects activity_format_order.
     */
    private val bottomSheet: View by bind<View>(R.id.bottomSheet)

    private val bottomSheetPeek: View by bind<View>(R.id.bottomSheetPeek)

    /**
     * These inputs are nullable because they are looked up with bindOptional, while the sheet
     * views above use bind.
     */
    override val rEtName: EditText? by bindOptional<EditText>(R.id.etName)

    override val rEtWidth: EditText? by bindOptional<EditText>(R.id.etWidth)

    override val rEtHeight: EditText? by bindOptional<EditText>(R.id.etHeight)

    override val rRgUnit: MaterialButtonToggleGroup? by bindOptional<MaterialButtonToggleGroup>(R.id.rgUnit)

    override val rEtStandardSize: EditText? by bindOptional<EditText>(R.id.etStandardSize)

    override val rBCreate: View? by bindOptional<View>(R.id.bCreate)

    /**
     * The saved format state is restored only in this branch. In the other layouts nothing is
     * restored here.
     */
    override fun setupBottomSheet(savedInstanceState: Bundle?) {
        if (!isCompanyFlow && !usesOwnCompany) {
            val behavior = BottomSheetBehavior.from(bottomSheet)

            behavior.peekHeight = getDimenPx(R.dimen.custom_size_box_peek)
            // The sheet starts collapsed, so only the peek height shows until the peek view is
            // tapped.
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            behavior.addBottomSheetCallback(BottomSheetListener())

            bottomSheetPeek.setOnClickListener {
                behavior.toggleBottomSheet(it)
            }

            restoreFormatState(savedInstanceState)
        }
    }

    override fun onBackPressed() {
        // The flags are checked first, so bottomSheet is never read when the other layout is
        // active. If the sheet is expanded, one Back press collapses it and the next one goes to
        // super.
        if (!isCompanyFlow && !usesOwnCompany &&
            BottomSheetBehavior.from(bottomSheet).state == BottomSheetBehavior.STATE_EXPANDED)
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.my_formats)
        setupFormatCreator(savedInstanceState)

        lifecycleScope.launchSafely {
            // Nothing to order without any formats or sizes
            if (withContext(backgroundDispatcher) {
                    formatsRepository.getFormats().isEmpty() || sizeRepository.sizes.isEmpty()
                }) {
                finish()
            } else if (savedInstanceState == null) {
                showScreen(
                    Screen.FORMAT_ORDER.create().withArgs("argCreateFlow" to intent.getBooleanExtra("argCreateFlow", false))
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveFormatState(outState)
    }
}
