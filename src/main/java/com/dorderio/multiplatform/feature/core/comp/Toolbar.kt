/*
 * Draws a full-width, 56dp-high title bar. The close button receives onClose, and the title is a
 * StringResource resolved during composition. Both sit in the same Box, so the title is placed
 * over the button rather than beside it.
 */
package com.dorderio.multiplatform.feature.core.comp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dorderio.multiplatform.feature.core.component.DefaultToolbarCloseButton

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun Toolbar(title: StringResource, onClose: () -> Unit) {
    Box(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
    ) {
        DefaultToolbarCloseButton(onClose)

        // The 56dp horizontal padding is applied on both sides before centring, so a long title
        // wraps inside the middle band while its centre stays at the bar's midpoint.
        Text(stringResource(title),
            modifier = Modifier
                .padding(horizontal = 56.dp)
                .align(Alignment.Center),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium)
    }
}
