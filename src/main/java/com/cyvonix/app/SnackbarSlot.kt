/*
 * Shows snackbars sent through the given SnackbarHostState wherever this composable is placed.
 */
package com.cyvonix.app

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
fun SnackbarSlot(snackbarHostState: SnackbarHostState) =
    SnackbarHost(hostState = snackbarHostState)
