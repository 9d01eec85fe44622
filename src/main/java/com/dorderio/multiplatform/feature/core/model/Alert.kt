/*
 * Holds the data for an alert as an immutable value: the title and message can each come from a
 * literal string or a string resource, with optional button labels, click callbacks and text
 * input.
 */
package com.dorderio.multiplatform.feature.core.model

import org.jetbrains.compose.resources.StringResource

/**
 * Every field has a default, so the click callbacks do nothing unless supplied, and onTextInput
 * stays null unless it is set.
 */
data class Alert(
    val title: String? = null,
    val titleRes: StringResource? = null,
    val message: String? = null,
    val messageRes: StringResource? = null,
    val positiveLabelRes : StringResource? = null,
    val onPositiveClick: () -> Unit = {},
    val negativeLabelRes: StringResource? = null,
    val onNegativeClick: () -> Unit = {},
    val hasTextInput: Boolean = false,
    val onTextInput: ((String) -> Unit)? = null
)
