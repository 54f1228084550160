/*
 * Shows one padded row with a drive label at the start and an optional status icon at the far end.
 * The label comes from the DriveInfo vendor and model, with fixed fallback texts when no drive is
 * passed or both fields are blank. Colours and the icon come from the caller, so this composable
 * keeps no state and redraws when those arguments change.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.cyvonix.app.usb.DriveInfo

@Composable
fun SettingsScreenDriveStateContent(
    driveInfo: DriveInfo?,
    driveStateTextColor: Color,
    driveStateIcon: ImageVector?,
    driveStateIconTint: Color
) {
    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
        // SpaceBetween pins the label to the start edge and the icon to the end edge.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = if (driveInfo != null) {
                    // Vendor and model together when both are known, otherwise whichever one is present
                    val vendor = if (driveInfo.vendor.isBlank()) "" else driveInfo.vendor
                    // A value that is only whitespace is turned into an empty string, so a vendor
                    // of " " counts as absent.
                    val product = if (driveInfo.model.isBlank()) "" else driveInfo.model
                    // For example, vendor "V" and model "M" give "V M", while vendor "V" with a
                    // blank model gives just "V".
                    if (vendor.isNotBlank() && product.isNotBlank()) {
                        "$vendor $product"
                    } else {
                        // The vendor wins over the model, and "Unknown Drive" is shown only when
                        // both are blank.
                        vendor.ifBlank {
                            product.ifBlank {
                                "Unknown Drive"
                            }
                        }
                    }
                } else {
                    "No drive connected"
                },
                color = driveStateTextColor,
                style = MaterialTheme.typography.titleMedium
            )

            // The null check on this local lets it be passed to Icon as non-null; when it is null,
            // the row holds only the text.
            val icon = driveStateIcon
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = driveStateIconTint
                )
            }
        }
    }
}
