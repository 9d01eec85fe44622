package com.dorderio.multiplatform.feature.core.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import dorderio.multiplatform.generated.resources.Drawables
import dorderio.multiplatform.generated.resources.Res2

import org.jetbrains.compose.resources.painterResource

@Composable
fun renderSuccessState(
    scope: SubcomposeAsyncImageScope,
    state: AsyncImagePainter.b.c
) {
    // Nothing is drawn for this state.
}

@Composable
fun renderIconContent(
    scope: SubcomposeAsyncImageScope,
    state: AsyncImagePainter.b.b
) {

    // The 25dp box around the 24dp icon leaves 0.5dp on each side once centered.
    Box(Modifier.size(25.dp)) {
        // A null content description marks the icon as decorative for accessibility services.
        Icon(
            painter = painterResource(Drawables.getIcStylePlaceholderDrawable(Res2.Drawable2)),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Center)
        )
    }

}


/**
 * Top-level values, so every caller gets the same lambda instance instead of a new one per
 * composition.
 */
val successContentLambda: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.b.c) -> Unit = { scope, state -> renderSuccessState(scope, state) }


val placeholderIconLambda: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.b.b) -> Unit = { scope, state -> renderIconContent(scope, state) }
