package com.cyvonix.app.usb

import android.content.Context

/** Each drive's calibrated read offset in samples, kept in SharedPreferences by vendor and product. */
class DriveOffsetRepository(context: Context) {
    private val prefs = context.getSharedPreferences("drive_offsets", Context.MODE_PRIVATE)

    fun saveCalibratedOffset(vendorId: String, productId: String, offset: Int) {
        prefs.edit().putInt("$vendorId|$productId", offset).apply()
    }

    /** The offset saved for this drive, or null when it was never calibrated. */
    fun getCalibratedOffset(vendorId: String, productId: String): Int? =
        "$vendorId|$productId".takeIf(prefs::contains)?.let { prefs.getInt(it, 0) }
}
