/*
 * Draws a rounded, bordered text input whose border and cursor take the theme's secondary colour
 * while it is focused and the outline colour otherwise. A hint overlay sits on top of the field
 * while the text is empty. Tapping the overlay moves focus into the field and hides the overlay.
 * Text changes, focus changes and the Done key are reported to the caller through callbacks, and
 * the text itself stays owned by the caller through `input`.
 */
package com.dorderio.multiplatform.feature.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorderio.multiplatform.feature.core.clickable
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Stateless for the text: edits go out through onInputChange and only show up once the caller
 * passes the new value back in as input.
 */
@Composable
fun InputField(
    input: String,
    height: Dp,
    hintRes: StringResource? = null,
    onInputChange: (input: String) -> Unit = {},
    onSubmit: () -> Unit,
    imeAction: ImeAction,
    keyboardController: SoftwareKeyboardController? = null,
    singleLine: Boolean,
    onGainFocus: () -> Unit,
    onLoseFocus: () -> Unit
) {
    // Keyed on input, so the flag is rebuilt on every text change. For example, tapping an empty
    // field hides the hint, typing "a" makes it false, and deleting back to "" recreates it as
    // true.
    var showInputHint by remember(input) { mutableStateOf(input.isEmpty()) }
    val focusRequester = remember { FocusRequester() }
    val secondary = MaterialTheme.colorScheme.secondary
    val outline = MaterialTheme.colorScheme.outline
    // Remembered without a key, so the border keeps its last colour until a focus event sets it
    // again.
    var boxColor by remember { mutableStateOf(outline.copy()) }

    Box(
        modifier = Modifier
            .padding(top = 18.dp)
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(height)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .border(1.dp, boxColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {

        BasicTextField(
            value = input,
            onValueChange = { onInputChange(it) },
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .then(
                    if (singleLine) Modifier.wrapContentHeight() else Modifier
                )
                .focusRequester(focusRequester)
                .onFocusChanged {
                    boxColor = if (it.hasFocus) secondary else outline
                    // The border colour and the caller's callbacks both follow each focus change,
                    // so onLoseFocus also runs whenever focus leaves.
                    if (it.isFocused) onGainFocus() else onLoseFocus()
                },
            textStyle = MaterialTheme.typography.titleMedium,
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = imeAction
            ),
            keyboardActions = if (imeAction == ImeAction.Done) {
                // Keyed on the controller and onSubmit, so the same KeyboardActions is kept across
                // recompositions until one of them changes.
                remember(keyboardController, onSubmit) {
                    // Hides the software keyboard before running onSubmit; with no controller only
                    // onSubmit runs.
                    KeyboardActions(onDone = { keyboardController?.hide(); onSubmit() })
                }
            } else {
                // For any IME action other than Done, onSubmit is never called.
                KeyboardActions.Default
            },
            singleLine = singleLine,
            cursorBrush = SolidColor(secondary)
        )

        // Composed after the text field, so the overlay lies on top and receives taps over the
        // field's area while shown.
        if (showInputHint) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (singleLine) Modifier.wrapContentHeight() else Modifier
                    )
                    .clickable(indication = null) {
                        // The overlay takes the tap itself, so focus has to be passed to the field
                        // explicitly.
                        focusRequester.requestFocus()
                        showInputHint = false
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // When hintRes is null the overlay is still present and clickable but shows no
                // text.
                hintRes?.let {
                    Text(
                        text = stringResource(hintRes),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.titleMedium
                            .copy(color = MaterialTheme.colorScheme.onBackground)
                    )
                }
            }
        }

    }
}
