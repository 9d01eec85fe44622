/*
 * Shows a heading and a horizontally scrolling strip of 100dp tiles for choosing an art style. The
 * first tile stands for no style, and the rest follow artStyles in list order. The caller owns the
 * selection: the picker reads selectedStyle only to colour borders and labels, and reports taps
 * through onStyleSelected, passing null for the first tile and the tapped ArtStyle otherwise.
 * Nothing on screen changes until the caller passes the new value back. Each thumbnail is fetched
 * asynchronously from a URL built from the style's fields, with a spinner while it loads and a
 * fallback fill if it fails.
 */
package com.dorderio.multiplatform.feature.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageScope
import androidx.compose.foundation.clickable
import com.dorderio.multiplatform.feature.core.model.ArtStyle
import com.dorderio.multiplatform.feature.core.theme.semibold
import dorderio.multiplatform.generated.resources.ic_style_placeholder
import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.choose_a_style
import dorderio.multiplatform.generated.resources.ic_magic_wand
import dorderio.multiplatform.generated.resources.surprise_me
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource

@Composable
fun StylePicker(
    modifier: Modifier = Modifier,
    artStyles: List<ArtStyle>,
    selectedStyle: ArtStyle?,
    onStyleSelected: (ArtStyle?) -> Unit
) {

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(Res.string.choose_a_style),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.headlineSmall
        )

        // Padding order matters here: the vertical padding sits outside the scroll and stays
        // fixed, while the horizontal 16dp sits inside it and scrolls away with the content. With
        // 8dp spacing, tile n (counting the first tile as 0) starts at 16 + n × 108dp, so the
        // third tile begins at 232dp.
        Row(
            modifier = Modifier.padding(
                vertical = 16.dp
            ).fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding( horizontal = 16.dp,),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each cell is 100dp wide and 124dp tall: the 100dp tile plus 24dp for the 8dp gap and
            // the label. This gives every cell the same height whatever its label.
            Column(
                modifier = Modifier
                    .width(100.dp)
                    .height(24.dp+100.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null selectedStyle means the first tile is chosen. When not chosen, this tile
                // still keeps a visible onBackground border and icon tint, unlike the style tiles,
                // whose border turns transparent.
                val borderColor = if(selectedStyle == null) {
                    MaterialTheme.colorScheme.secondary
                } else {
                    MaterialTheme.colorScheme.onBackground
                }
                // The border is drawn before the clip, and the clip comes before clickable, so the
                // tap ripple and the contents are confined to the same 12dp rounded shape the
                // border outlines.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .border(1.dp, borderColor, RoundedCornerShape(12.dp))
                        .clip(RoundedCornerShape(12.dp))
                        .clickable {
                            onStyleSelected(null)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = vectorResource(Res.drawable.ic_magic_wand),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = borderColor
                    )
                }

                Text(
                    text = stringResource(Res.string.surprise_me),
                    modifier = Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = if (selectedStyle == null) {
                            MaterialTheme.colorScheme.secondary
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        }
                    ),
                    fontFamily = semibold
                )
            }

            // Tiles are emitted in list order. An empty list leaves only the first tile.
            artStyles.forEach { artStyle ->
                // Thumbnail address is the base address followed by the thumbnail image path
                val imageUrl = "${artStyle.baseUrl}${artStyle.thumbnailImage}"
                Column(
                    modifier = Modifier
                        .width(100.dp)
                        .height(24.dp+100.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The null check lets selectedStyle be smart-cast. Matching is by id, so a
                    // different instance with the same id counts as selected, and any styles that
                    // share that id would all be highlighted.
                    val itemBorderColor = if(selectedStyle != null && selectedStyle.id == artStyle.id) {
                        MaterialTheme.colorScheme.secondary
                    } else {
                        Color.Transparent
                    }
                    Box(
                        modifier = Modifier
                            .size(100.dp)
                            .border(1.dp, itemBorderColor, RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp))
                            .clickable {
                                onStyleSelected(artStyle)
                            }
                    ) {
                        // While loading, the tile shows a spinner; a failed load fills the tile
                        // with surfaceVariant instead. A successful image is drawn centred at
                        // 100dp.
                        SubcomposeAsyncImage(
                            model = imageUrl,
                            contentDescription = null,
                            modifier = Modifier.size(100.dp),
                            loading = {
                                CircularProgressIndicator()
                            },
                            error = {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(MaterialTheme.colorScheme.surfaceVariant)
                                )
                            },
                            alignment = Alignment.Center
                        )

                    }
                    // artStyle.name is a string resource, resolved here. The label colour uses the
                    // same id test as the border, so the two always agree.
                    Text(
                        text = stringResource(artStyle.name),
                        modifier = Modifier.padding(top = 8.dp),
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = if (selectedStyle != null && selectedStyle.id == artStyle.id) {
                                MaterialTheme.colorScheme.secondary
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            }
                        ),
                        fontFamily = semibold
                    )
                }
            }

        }
    }
}

/**
 * Receives the image scope and success state and draws nothing, so any success slot built on it
 * leaves the area empty.
 */
@Composable
fun renderSuccessState(
    scope: SubcomposeAsyncImageScope,
    state: AsyncImagePainter.State.Success
) {
    // Nothing is drawn for this state.
}

/**
 * Centres a 24dp placeholder icon inside a 25dp box, ignoring the scope and loading state it
 * receives.
 */
@Composable
fun renderIconContent(
    scope: SubcomposeAsyncImageScope,
    state: AsyncImagePainter.State.Loading
) {

    Box(Modifier.size(25.dp)) {
        Icon(
            painter = painterResource(Res.drawable.ic_style_placeholder),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Center)
        )
    }

}


/**
 * Wraps renderSuccessState as a composable function value whose two parameters mirror
 * SubcomposeAsyncImage's scope and success-state types.
 */
val successContentLambda: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Success) -> Unit = { scope, state -> renderSuccessState(scope, state) }


/**
 * Wraps renderIconContent the same way, typed for the loading state instead of the success state.
 */
val placeholderIconLambda: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit = { scope, state -> renderIconContent(scope, state) }
