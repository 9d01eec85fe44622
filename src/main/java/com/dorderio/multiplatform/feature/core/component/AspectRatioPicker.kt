/*
 * Draws a titled, horizontally scrolling strip of aspect-ratio choices, with one bordered tile for
 * each entry of the given list. Each tile holds a small outline whose proportions follow that
 * ratio's width and height, with its label text below. The composable keeps no selection state of
 * its own. The caller passes in the current ratio and receives taps through the callback, so the
 * highlight moves only when the caller recomposes with a new selected value.
 */
package com.dorderio.multiplatform.feature.core.component

import zalrito.AspectRatio
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dorderio.multiplatform.feature.core.clickableArea
import com.dorderio.multiplatform.feature.core.theme.semibold
import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.aspect_ratio
import org.jetbrains.compose.resources.stringResource

/**
 * The order of aspectRatios is the order on screen, and an empty list leaves only the heading
 * above an empty row.
 */
@Composable
fun AspectRatioPicker(
    modifier: Modifier = Modifier,
    aspectRatios: List<AspectRatio>,
    selectedRatio: AspectRatio,
    onRatioSelected: (AspectRatio) -> Unit
) {
    // Every tile has this fixed width, so each ratio's preview and label sit in an equally wide
    // tile.
    val itemWidth = 100.dp
    // This is the length of the preview's short side, and the preview slot is twice this tall.
    val cellSize = 20.dp

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(Res.string.aspect_ratio),
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier
                .padding(horizontal = 16.dp)
        )

        // The vertical padding is applied outside the scroll. The horizontal padding comes after
        // horizontalScroll, so it belongs to the scrolled content: the first and last tiles rest
        // 16dp from the edges, and that gap scrolls away with them.
        Row(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Equality decides the highlight, so every entry equal to selectedRatio is
            // highlighted, duplicates included.
            aspectRatios.forEach { aspectRatio ->
                val isSelected = selectedRatio == aspectRatio
                // The same color draws both the tile border and the preview outline, while the
                // label falls back to onSurface instead of onBackground when not selected.
                val borderColor =
                    if (isSelected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground

                // The clip comes after the border and before clickableArea, so anything that
                // modifier draws stays inside the rounded tile.
                Column(
                    modifier = Modifier
                        .width(itemWidth)
                        .wrapContentHeight()
                        .border(1.dp, borderColor, RoundedCornerShape(12.dp))
                        .clip(RoundedCornerShape(12.dp))
                        .clickableArea { onRatioSelected(aspectRatio) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Aspect ratio preview - Fixed size box that maintains the aspect ratio
                    Box(
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .wrapContentWidth()
                            .height(cellSize * 2),
                        contentAlignment = Alignment.Center
                    ) {
                        // The short side is held at cellSize and the long side is stretched by the
                        // ratio. For 16:9 the width is 20 * 16 / 9 ≈ 35.6dp and the height is
                        // 20dp; for 9:16 the two values swap.
                        val shapeModifier = when {
                            // Equal sides fall to the else branch, which gives a 20 by 20dp
                            // square.
                            aspectRatio.width > aspectRatio.height -> {
                                // Wider than higher - constrain height
                                val width = (cellSize.value * aspectRatio.width / aspectRatio.height).dp
                                Modifier
                                    .width(width)
                                    .height(cellSize)
                            }
                            else -> {
                                // Higher than wider or square - constrain width
                                val height = (cellSize.value * aspectRatio.height / aspectRatio.width).dp
                                Modifier
                                    .width(cellSize)
                                    .height(height)
                            }
                        }

                        // This box is empty, so only its border renders, centered in the 40dp-high
                        // slot.
                        Box(
                            modifier = shapeModifier
                                .border(1.dp, borderColor, RoundedCornerShape(4.dp))
                                .clip(RoundedCornerShape(4.dp))
                        )
                    }

                    // Label
                    Text(
                        text = aspectRatio.label(),
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = if (isSelected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurface
                        ),
                        fontFamily = semibold,
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                    )
                }
            }
        }
    }
}
