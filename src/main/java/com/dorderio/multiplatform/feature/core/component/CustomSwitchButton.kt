/*
 * Draws a two-option toggle: a rounded, outlined pill holding two animated buttons, one of which
 * shows as selected. CustomSwitchButton keeps no state of its own. It gives the left button
 * isSelected and the right button its negation, and reports taps through onSelectedChange, so the
 * caller must store the value and pass it back before the display changes. CustomAnimatedButton
 * turns its selected flag into a content color and a background color, then animates only the
 * background toward its new target.
 */
package com.dorderio.multiplatform.feature.core.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun CustomAnimatedButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    selectedColor: Color,
    selectedBackgourndColor: Color,
    unselectedColor: Color,
    unselectedBackgroundColor: Color = Color.Transparent,
    animationDuration: Int,
    iconImage: DrawableResource?
) {
    // The text of a selected button uses the unselected color so it contrasts with the filled background
    val textColor = if (selected) {
        unselectedColor
    } else {
        selectedColor
    }

    // Only this color is animated; the text and icon color switches at once when selected changes.
    val backgroundColor = if (selected) {
        selectedBackgourndColor
    } else {
        unselectedBackgroundColor
    }

    // When the target changes, the animation starts from the color currently shown. With the
    // default transparent background, selecting a button fades it from transparent to
    // selectedBackgourndColor over animationDuration milliseconds.
    val animateBackgroundColor by animateColorAsState(
        targetValue = backgroundColor,
        animationSpec = tween(durationMillis = animationDuration)
    )
    Button(
        colors = ButtonDefaults.buttonColors(
            containerColor = animateBackgroundColor
        ),
        onClick = onClick,
        shape = RoundedCornerShape(24.dp),
        modifier = Modifier.height(56.dp).padding(4.dp),
    ) {
        // The icon is drawn only when a resource is given, and it is tinted to match the text.
        iconImage?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = textColor
            )
        }
        // The spacer is added even when there is no icon, so the text always starts after a 2dp
        // gap.
        Spacer(Modifier.width(2.dp))
        Text(text = text, color = textColor, fontSize = 16.sp)
    }

}

@Composable
fun CustomSwitchButton(
    modifier: Modifier = Modifier,
    leftText: String,
    leftIcon: DrawableResource?,
    rightText: String,
    rightIcon: DrawableResource?,
    selectedColor: Color,
    unselectedColor: Color,
    isSelected: Boolean,
    onSelectedChange: (Boolean) -> Unit
) {
    // The shape is used only for the outline border; each inner button draws its own 24dp-rounded
    // shape.
    val shape = RoundedCornerShape(32.dp)

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .height(56.dp)
            .border(1.dp, MaterialTheme.colorScheme.outline, shape),
    ) {
        Row(
            Modifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Tapping the left button always reports true, even when it is already selected, so
            // the callback can receive an unchanged value.
            CustomAnimatedButton(
                text = leftText,
                selected = isSelected,
                onClick = { onSelectedChange(true) },
                selectedColor = selectedColor,
                selectedBackgourndColor = selectedColor,
                unselectedColor = unselectedColor,
                unselectedBackgroundColor = Color.Transparent,
                animationDuration = 500,
                iconImage = leftIcon
            )

            CustomAnimatedButton(
                text = rightText,
                selected = !isSelected,
                onClick = { onSelectedChange(false) },
                selectedColor = selectedColor,
                selectedBackgourndColor = selectedColor,
                unselectedColor = unselectedColor,
                unselectedBackgroundColor = Color.Transparent,
                animationDuration = 500,
                iconImage = rightIcon
            )

        }
    }

}
