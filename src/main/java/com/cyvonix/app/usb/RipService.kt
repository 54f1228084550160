package com.cyvonix.app.usb

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The foreground service that rips the pending disc. */
class RipService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        TODO("Rip a disc to FLAC with AccurateRip verification")
    }
}
