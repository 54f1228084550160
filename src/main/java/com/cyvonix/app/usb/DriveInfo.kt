package com.cyvonix.app.usb

/** The drive's identity from SCSI INQUIRY: vendor, product and firmware revision, trimmed. */
data class DriveInfo(val vendor: String, val model: String, val firmware: String)
