/*
 * Renders a titled text input: a header row with the title, a bracketed optional label when
 * isOptional is true, and a character counter when both showLimit and symbolLimit allow it, above
 * an InputField. The text is owned by the caller, arriving as input and leaving through
 * onInputChange, so the counter shows whatever the caller last passed. Submit, IME and focus
 * callbacks go to InputField unchanged.
 */
package com.dorderio.multiplatform.feature.core.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import dorderio.multiplatform.generated.resources.Res
import dorderio.multiplatform.generated.resources.optional_in_brackets

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * symbolLimit only feeds the counter here; nothing in this function truncates or rejects longer
 * input.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InputFieldWithTitle(
    input: String,
    height: Dp,
    titleRes: StringResource,
    hintRes: StringResource? = null,
    symbolLimit: Int? = null,
    showLimit: Boolean,
    onInputChange: (String) -> Unit,
    onSubmit: () -> Unit = {},
    imeAction: ImeAction,
    singleLine: Boolean,
    isOptional: Boolean,
    onGainFocus: () -> Unit = {},
    onLoseFocus: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        // FlowRow wraps the title, marker and counter onto a further line when they do not fit the
        // width.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = stringResource(titleRes),
                style = MaterialTheme.typography.headlineSmall
            )
            if (isOptional) {
                Text(
                    text = stringResource(Res.string.optional_in_brackets),
                    modifier = Modifier.padding(start = 4.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.headlineSmall
                )
            }
            if (showLimit && symbolLimit != null) {
                // The weighted spacer takes the row's leftover width, pushing the counter to the
                // right edge.
                Spacer(modifier = Modifier.weight(1f))
                // String.length counts UTF-16 chars, so 12 typed letters against a limit of 50
                // gives inputCount 12.
                SymbolCounter(inputCount = input.length, symbolLimit = symbolLimit)
            }
        }
        // The keyboard controller is read from the composition local here and may be null.
        InputField(
            input = input,
            height = height,
            hintRes = hintRes,
            onInputChange = onInputChange,
            onSubmit = onSubmit,
            imeAction = imeAction,
            keyboardController = LocalSoftwareKeyboardController.current,
            singleLine = singleLine,
            onGainFocus = onGainFocus,
            onLoseFocus = onLoseFocus
        )
    }
}
