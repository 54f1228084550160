/*
 * Declares top-level Compose colour constants as plain immutable values, so they share no state
 * and need no call order. Most are opaque hex literals, and most come in pairs with Light and Dark
 * suffixes. Three are built from white at half alpha instead: OnSurfaceVariantLight,
 * OnSurfaceVariantDark and TextSecondary.
 */
package com.cyvonix.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each Color(Long) literal is read as 0xAARRGGBB, so the leading FF makes the colour fully opaque.
 */
val Primary = Color(0xFF1DB954)
val SecondaryLight = Color(0xFF6F48B2)
val OnSecondaryLight = Color(0xFFFFFFFF)
val SecondaryContainerLight = Color(0xFFB78EFE)
val OnSecondaryContainerLight = Color(0xFF491D8A)
val TertiaryLight = Color(0xFF6C3400)
val OnTertiaryLight = Color(0xFFFFFFFF)
val TertiaryContainerLight = Color(0xFF8F4700)
val OnTertiaryContainerLight = Color(0xFFFFC7A2)
val ErrorLight = Color(0xFFBA1A1A)
val OnErrorLight = Color(0xFFFFFFFF)
val ErrorContainerLight = Color(0xFFFFDAD6)
val OnErrorContainerLight = Color(0xFF93000A)
val BackgroundLight = Color(0xFFF8F9FF)
val OnBackgroundLight = Color(0xFF191C20)
val SurfaceLight = Color(0xFFF8F9FF)
val OnSurfaceLight = Color(0xFF191C20)
val SurfaceVariantLight = Color(0xFFE1E2E8)
/**
 * Copying white with alpha 0.5 makes its look depend on what lies beneath, unlike the opaque
 * literals; OnSurfaceVariantDark and TextSecondary hold the same value.
 */
val OnSurfaceVariantLight = Color.White.copy(alpha = 0.5f)
val SurfaceContainerLight = Color(0xFFECEEF3)
val SurfaceContainerHighLight = Color(0xFFE7E8EE)
val SurfaceContainerHighestLight = Color(0xFFE1E2E8)
val SurfaceContainerLowLight = Color(0xFFF2F3F9)
val SurfaceContainerLowestLight = Color(0xFFFFFFFF)
val OutlineLight = Color(0xFF757684)
val OutlineVariantLight = Color(0xFFC5C5D4)
val SecondaryDark = Color(0xFFD4BBFF)
val OnSecondaryDark = Color(0xFF260058)
val SecondaryContainerDark = Color(0xFF572E99)
val OnSecondaryContainerDark = Color(0xFFEBDCFF)
val TertiaryDark = Color(0xFFFFB784)

val OnTertiaryDark = Color(0xFF301400)
val TertiaryContainerDark = Color(0xFF713700)
val OnTertiaryContainerDark = Color(0xFFFFDCC6)
/**
 * Shares its value with SurfaceDark, just as BackgroundLight shares one with SurfaceLight.
 */
val BackgroundDark = Color(0xFF191C20)
val OnBackgroundDark = Color(0xFFE1E2E8)
val SurfaceDark = Color(0xFF191C20)
val OnSurfaceDark = Color(0xFFE1E2E8)
val SurfaceVariantDark = Color(0xFF454652)
val OnSurfaceVariantDark = Color.White.copy(alpha = 0.5f)
val SurfaceContainerDark = Color(0xFF2E3135)
val SurfaceContainerHighDark = Color(0xFF33363A)
val SurfaceContainerHighestDark = Color(0xFF3E4145)

val SurfaceContainerLowDark = Color(0xFF24272B)
val SurfaceContainerLowestDark = Color(0xFF14171B)

val VerificationGreen = Color(0xFF1ED760)

val TextSecondary = Color.White.copy(alpha = 0.5f) // Semi-transparent white for secondary text
