/*
 * Draws one 36 dp color swatch: a filled circle for a given color, or the color wheel icon when
 * color is null, with selection shown as a circular onSurface border.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.ic_color_wheel_48dp
import org.jetbrains.compose.resources.painterResource

@Composable
fun ColorOption(
    color: Color?,
    isSelected: Boolean,
) {
    // Both branches start from this modifier, so the icon and the swatch get the same 36 dp size.
    val modifier = Modifier.size(36.dp)
    // When color is null, isSelected has no effect; an unselected swatch still gets a border, but
    // with zero width.
    Box(
        modifier =
            when (color) {
                // No color given: show the color wheel picker icon instead
                null ->
                    modifier.paint(
                        painterResource(Res.drawable.ic_color_wheel_48dp),
                        contentScale = ContentScale.Fit,
                    )
                else ->
                    modifier
                        .background(color, shape = CircleShape)
                        .border(
                            width = if (isSelected) 2.dp else 0.dp,
                            color = MaterialTheme.colorScheme.onSurface,
                            shape = CircleShape,
                        )
            },
    )
}
