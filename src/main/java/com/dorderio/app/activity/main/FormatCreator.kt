package com.dorderio.app.activity.main

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.MeasurementUnit
import com.dorderio.app.model.Size
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.model.SizeVariant
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.trimmedText
import com.dorderio.wattpadcovers.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

/**
 * A screen where the user adds a format of one's own: a name, a width and height in one of [Choices.units], or a
 * standard size picked from [sizeRepository]; [rBCreate] adds it to the custom formats of [formatsRepository].
 */
interface FormatCreator {
    /** The choices the format fields offer. */
    object Choices {
        val units: List<MeasurementUnit> = MeasurementUnit.values().toList()
    }

    val contextActivity: Activity?
    val formatsRepository: FormatsRepository
    val sizeRepository: SizeRepository
    var fragment: Fragment?

    val rEtName: EditText?
    val rEtWidth: EditText?
    val rEtHeight: EditText?
    val rRgUnit: MaterialButtonToggleGroup?
    val rEtStandardSize: EditText?
    val rBCreate: View?

    val formatsContext: FormatsRepository get() = formatsRepository
    val viewModel: Choices get() = Choices
    val nameField: EditText? get() = rEtName
    val widthField: EditText? get() = rEtWidth
    val heightField: EditText? get() = rEtHeight
    val unitGroup: MaterialButtonToggleGroup? get() = rRgUnit

    /** Sets up the bottom sheet that holds the fields, where the screen has one. */
    fun setupBottomSheet(savedInstanceState: Bundle?) { }

    /** Fills the unit buttons and hooks up the standard sizes and the create button. */
    fun setupFormatCreator(savedInstanceState: Bundle?) {
        val activity = contextActivity ?: return
        unitGroup?.let { group ->
            if (group.childCount == 0) viewModel.units.forEach { unit ->
                group.addView(MaterialButton(activity).apply { id = View.generateViewId(); text = unit.code })
            }
            group.isSingleSelection = true
            group.isSelectionRequired = true
            if (group.checkedButtonId == View.NO_ID) group.check(group[0].id)
        }
        rEtStandardSize?.apply {
            isFocusable = false
            setOnClickListener {
                val variants = sizeRepository.sizes.map { SizeVariant(it.name, Size(it.dimensions.width, it.dimensions.height), it.unit) }
                AlertDialog.Builder(activity).setItems(variants.map { it.name }.toTypedArray()) { _, which ->
                    setText(variants[which].name)
                    StandardSizeSelectedListener(variants, this@FormatCreator)(which)
                }.show()
            }
        }
        rBCreate?.setOnClickListener { createFormat() }
        setupBottomSheet(savedInstanceState)
    }

    /** Adds the format that the fields give; a field left empty or not a positive number is marked instead. */
    fun createFormat() {
        val activity = contextActivity ?: return
        val name = nameField?.trimmedText.orEmpty()
        val width = widthField?.trimmedText?.replace(',', '.')?.toDoubleOrNull()?.takeIf { it > 0 }
        val height = heightField?.trimmedText?.replace(',', '.')?.toDoubleOrNull()?.takeIf { it > 0 }
        if (name.isEmpty()) nameField?.error = activity.getString(R.string.please_enter_a_name)
        if (width == null) widthField?.error = activity.getString(R.string.width)
        if (height == null) heightField?.error = activity.getString(R.string.height)
        if (name.isEmpty() || width == null || height == null) return
        val unit = unitGroup?.let { group -> viewModel.units.getOrNull(group.indexOfChild(group.findViewById(group.checkedButtonId))) }
            ?: viewModel.units.first()
        (activity as? LifecycleOwner)?.lifecycleScope?.launchSafely {
            FormatsActivity_addedFormatToast(activity, this@FormatCreator, name, width, height, unit)
            onFormatCreated()
        }
    }

    /** Called once the format was added. */
    fun onFormatCreated() {
        nameField?.text = null
        widthField?.text = null
        heightField?.text = null
        rEtStandardSize?.text = null
    }

    fun saveFormatState(outState: Bundle) {
        outState.putString("formatName", nameField?.text?.toString())
        outState.putString("formatWidth", widthField?.text?.toString())
        outState.putString("formatHeight", heightField?.text?.toString())
        unitGroup?.let { outState.putInt("formatUnit", it.indexOfChild(it.findViewById(it.checkedButtonId))) }
    }

    fun restoreFormatState(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        nameField?.setText(savedInstanceState.getString("formatName"))
        widthField?.setText(savedInstanceState.getString("formatWidth"))
        heightField?.setText(savedInstanceState.getString("formatHeight"))
        unitGroup?.let { group ->
            savedInstanceState.getInt("formatUnit", -1).takeIf { it in 0 until group.childCount }?.let { group.check(group[it].id) }
        }
    }
}

/** The activity the format is added from. */
val FormatCreator.activity: Activity? get() = contextActivity
