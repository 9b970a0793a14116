/*
 * Shows a floating action button with 16 dp padding. Its click handler is a DismissLambda built
 * once over dialogVisible, and remember keeps that same handler across recompositions.
 */
package app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.DialogIcons

@Composable
fun TransmissionFabContent(dialogVisible: MutableState<Boolean>) {
    FloatingActionButton(onClick = remember { DismissLambda(20, dialogVisible) }, modifier = Modifier.padding(16.dp), content = DialogIcons.fabContent)
}
