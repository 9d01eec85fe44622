/*
 * Draws a Material 3 button with 12dp rounded corners, a 48dp minimum height and no inner padding,
 * holding an optional icon followed by optional text. A single content color is worked out from
 * the enabled flag and applied to both children, so the icon and the text always change color
 * together.
 */
package com.dorderio.multiplatform.feature.core.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun CustomRoundedButton(
    modifier: Modifier = Modifier,
    label: String? = null,
    icon: DrawableResource? = null,
    enabled: Boolean = true,
    foregroundColor: Color = MaterialTheme.colorScheme.onSecondary,
    textStyle: TextStyle = MaterialTheme.typography.titleMedium,
    backgroundColor: Color = MaterialTheme.colorScheme.secondary,
    onClick: () -> Unit
) {
    // The caller's modifier comes first, and defaultMinSize only fills in a 48dp minimum height
    // when the incoming constraints set none. Zero contentPadding lets the icon and text reach the
    // button edges.
    Button(
        modifier = modifier
            .defaultMinSize(minHeight = 48.dp),
        enabled = enabled,
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        colors =
            ButtonDefaults.buttonColors(
                containerColor =
                    if (enabled) {
                        backgroundColor
                    } else {
                        MaterialTheme.colorScheme.inverseSurface
                    }
            ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // Computed once and passed to both children. Because it is set on them directly, it
        // replaces the button's own content color. textStyle.copy keeps every other style field
        // and swaps only the color.
        val contentColor = if (enabled) foregroundColor else MaterialTheme.colorScheme.onBackground
        // If both icon and label are null, the button renders empty at its minimum height. If both
        // are set, the icon sits before the text in the button's row.
        if (icon != null) {
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                painter = painterResource(icon),
                contentDescription = null,
                tint = contentColor
            )
        }
        if (label != null) {
            Text(
                text = label,
                style = textStyle.copy(color = contentColor),
                textAlign = TextAlign.Center
            )
        }
    }
}
