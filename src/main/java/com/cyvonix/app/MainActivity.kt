/*
 * Hosts the app's Compose UI and owns the objects its screens reach through the activity: one
 * AppViewModel and a lazily built DriveOffsetRepository. onCreate hands all content to
 * MainActivityOnCreateContent, built with this activity. The battery prompt opens the system
 * exemption request only while the app is not yet exempt.
 */
package com.cyvonix.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import com.cyvonix.app.ui.AppViewModel
import com.cyvonix.app.usb.DriveOffsetRepository

class MainActivity : ComponentActivity() {
    val appViewModel: AppViewModel by ViewModelLazy(
        AppViewModel::class,
        ViewModelStoreProducer(this),
        { defaultViewModelProviderFactory },
        ViewModelExtrasProducer(null, this)
    )

    /**
     * Built on first access, once per activity instance, and never before a screen asks for it.
     */
    val driveOffsetRepository by lazy { DriveOffsetRepository(this) }

    /** Asks to exempt the app from battery optimisation, so a rip is not stopped, unless it already is. */
    fun promptBatteryOptimizationIfNeeded() {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // Returning here when already exempt keeps the system dialog from being shown again on
        // every call.
        if (powerManager.isIgnoringBatteryOptimizations(packageName)) return
        startActivity(
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MainActivityOnCreateContent(this)() }
    }
}
