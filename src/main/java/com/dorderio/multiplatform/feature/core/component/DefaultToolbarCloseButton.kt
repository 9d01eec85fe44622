/*
 * Shows the close drawable as a tappable 32dp circle with 12dp of space above and below it.
 * Modifier order carries the layout: padding before size adds space outside the circle, and clip
 * comes before customClickable so anything it draws stays inside the circle.
 */
package com.dorderio.multiplatform.feature.core.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dorderio.multiplatform.feature.core.customClickable
import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.ic_close
import org.jetbrains.compose.resources.painterResource

@Composable
fun DefaultToolbarCloseButton(onClick: () -> Unit) =
    Icon(
        modifier = Modifier
            .padding(vertical = 12.dp)
            .size(32.dp)
            .clip(CircleShape)
            .customClickable(onClick = onClick)
            .padding(4.dp),
        painter = painterResource(Res.drawable.ic_close),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface
    )
