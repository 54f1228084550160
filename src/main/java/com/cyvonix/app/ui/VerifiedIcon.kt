/*
 * Draws a filled verified badge at a fixed 24 dp, tinted with the theme's VerificationGreen, with
 * a fixed content description that screen readers announce as AccurateRip verified.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvonix.app.ui.theme.VerificationGreen

@Composable
fun VerifiedIcon(it: String) {
    Icon(
        imageVector = Icons.Filled.Verified,
        contentDescription = "AccurateRip Verified",
        modifier = Modifier.size(24.dp),
        tint = VerificationGreen
    )
}
