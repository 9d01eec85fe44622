package com.dorderio.multiplatform.feature.core

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Clickable with the given indication, or none when it is null. */
fun Modifier.clickable(indication: Indication?, onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = indication, onClick = onClick)
}

/** A bounded ripple over the whole area. */
fun Modifier.clickableArea(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = ripple(), onClick = onClick)
}

/** An unbounded ripple, for round icon buttons. */
fun Modifier.customClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = ripple(bounded = false), onClick = onClick)
}
