/*
 * Wraps the settings surface content in a full-width Surface tinted with the theme's low
 * surface-container colour.
 */
package com.cyvonix.app.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * As a LazyItemScope extension, this can only be called from inside a lazy list's item content.
 */
@Composable
fun LazyItemScope.SettingsScreenItem(
    folderPickerLauncher: ManagedActivityResultLauncher<Uri?, Uri?>,
    outputFolderUriDelegate: MutableState<Uri?>,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceContainerLow
    ) {
        // The launcher and folder-URI state are passed down unchanged, and this wrapper never
        // reads them.
        SettingsScreenSurfaceContent(folderPickerLauncher, outputFolderUriDelegate)
    }
}
