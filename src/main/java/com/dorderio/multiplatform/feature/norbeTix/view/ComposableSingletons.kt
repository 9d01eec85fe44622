/*
 * Holds composable lambdas for reuse as slot content: two for an async image's success and loading
 * states, and one for the content of a row with an add icon and label. They share no state, and
 * each reads only resources and the current MaterialTheme at composition time.
 */
package com.dorderio.multiplatform.feature.norbeTix.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.add
import dorderio.multiplatform.generated.resources.ic_style_placeholder
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Success content draws nothing of its own
val lambda1: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit) =
    { }

/**
 * The loading state is ignored, so every load shows the same placeholder icon centred in a 30dp
 * box within the image area.
 */
val lambda2: @Composable() (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) =
    { it: AsyncImagePainter.State.Loading ->
        Box(Modifier.size(30.dp).align(Alignment.Center)) {
            // With a null content description, accessibility services treat the placeholder as
            // decorative.
            Icon(
                painter = painterResource(Res.drawable.ic_style_placeholder),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.Center)
            )
        }
    }

/**
 * Padding on both sides of the border leaves a 5dp margin outside the circle and a 5dp gap between
 * it and the icon.
 */
val lambda3: @Composable() (RowScope.() -> Unit) = {
    val localColors = MaterialTheme.colorScheme
    val localTypography = MaterialTheme.typography

    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = "",
        modifier = Modifier.padding(5.dp)
            .border(1.dp, localColors.outline, CircleShape)
            .padding(5.dp),
        tint = localColors.onBackground,
    )

    Text(
        stringResource(Res.string.add),
        color = localColors.onBackground,
        style = localTypography.bodySmall
    )
}
