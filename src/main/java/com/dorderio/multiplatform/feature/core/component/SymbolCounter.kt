/*
 * Renders a count-over-limit label such as "12/10" as Material 3 text, and switches it to the
 * theme's error color once the count passes the limit.
 */
package com.dorderio.multiplatform.feature.core.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun SymbolCounter(
    inputCount: Int,
    symbolLimit: Int,
) {
    // The check is strictly greater than, so 10/10 stays onBackground and only 11/10 turns to the
    // error color.
    val color = if (inputCount > symbolLimit){
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.onBackground
    }

    Text(
        text = "$inputCount/$symbolLimit",
        style = MaterialTheme.typography.titleMedium.copy(color = color),
    )
}
