/*
 * Wraps content in MaterialTheme with the app's one colour scheme, which is always the dark one,
 * and its Shapes; there is no light scheme and no switch on the system setting.
 */
package com.cyvonix.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not set here, such as onPrimary or error, keep darkColorScheme's defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Primary,
    secondary = SecondaryDark,
    onSecondary = OnSecondaryDark,
    secondaryContainer = SecondaryContainerDark,
    onSecondaryContainer = OnSecondaryContainerDark,
    tertiary = TertiaryDark,
    onTertiary = OnTertiaryDark,
    tertiaryContainer = TertiaryContainerDark,
    onTertiaryContainer = OnTertiaryContainerDark,
    background = BackgroundDark,
    onBackground = OnBackgroundDark,
    surface = SurfaceDark,
    onSurface = OnSurfaceDark,
    surfaceVariant = SurfaceVariantDark,
    onSurfaceVariant = OnSurfaceVariantDark,
    surfaceContainer = SurfaceContainerDark,
    surfaceContainerHigh = SurfaceContainerHighDark,
    surfaceContainerHighest = SurfaceContainerHighestDark,
    surfaceContainerLow = SurfaceContainerLowDark,
    surfaceContainerLowest = SurfaceContainerLowestDark,
)

/** The app's dark look: brand green primary and the shapes of Shape.kt. */
@Composable
fun CyvoNixTheme(content: @Composable () -> Unit) {
    // Typography is not passed, so Material 3's default type scale applies.
    MaterialTheme(colorScheme = DarkColorScheme, shapes = Shapes, content = content)
}
