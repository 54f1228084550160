package com.cyvonix.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier

class AlbumHeaderInvocation(
    val onClick: () -> Unit,
    val title: String,
    val subtitle: String,
    val label: String,
    val count: Int,
    val isActive: Boolean,
    val isSelected: Boolean,
    val fraction: Float,
    val showProgress: Boolean,
    val showBadge: Boolean,
    val isEnabled: Boolean,
    val onSecondaryClick: () -> Unit,
    val modifier: Modifier,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit,
    val onTertiaryAction: () -> Unit,
    val backgroundColor: Long,
    val contentColor: Long,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) {
    @Composable
    operator fun invoke() {
        // Arguments go out in the order AlbumHeader expects. Several fields share a type, such as the five lambdas, so a reordering
        // would swap them silently.
        return AlbumHeader(
            onClick, title, subtitle, label, count, isActive, isSelected, fraction, showProgress, showBadge,
            isEnabled, onSecondaryClick, modifier, onPrimaryAction, onSecondaryAction, onTertiaryAction,
            Color(backgroundColor.toULong()), Color(contentColor.toULong())
        )
    }
}
