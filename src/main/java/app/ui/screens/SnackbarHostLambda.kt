/*
 * Wraps a SnackbarHost for the given state into a composable slot lambda.
 */
package app.ui.screens

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

fun snackbarHostContent(state: SnackbarHostState): @Composable () -> Unit = {
    SnackbarHost(state)
}
