/*
 * Tracks one attached USB mass-storage drive and publishes its state as a StateFlow. start
 * launches a loop that polls once a second, but only when it can take the single access permit, so
 * a poll never overlaps another holder such as ejectDrive. Each poll drops a connection whose
 * device changed, requests permission, opens and identifies the drive, then tests readiness and
 * reads the TOC once per disc. SCSI check conditions become tray and disc states; I/O errors close
 * the connection so a later poll reopens it.
 */
package com.cyvonix.app.usb

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import com.cyvonix.core.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.Semaphore

/**
 * The attached USB optical drive and what it holds: it finds the drive through UsbManager, asks for permission,
 * speaks SCSI MMC to it over bulk-only transport and polls it once a second. One user at a time holds the drive.
 */
object DeviceStateManager {
    private val _driveStatus = MutableStateFlow<DriveStatus>(DriveStatus.NoDrive)
    val driveStatus: StateFlow<DriveStatus> = _driveStatus

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var pollJob: Job? = null
    /**
     * One permit: the poll loop only tries for it and skips a tick when it is held, while
     * ejectDrive waits for it.
     */
    internal val access = Semaphore(1)
    private var deviceName: String? = null
    private var connection: UsbDeviceConnection? = null
    internal var drive: ScsiDrive? = null
        private set
    private var info: DriveInfo? = null
    private var optical = false

    @Volatile private var appContext: Context? = null

    /** Starts watching the USB bus of the application; a new application starts from no drive. */
    fun start(context: Context) {
        val app = context.applicationContext
        // Identity comparison: a different application context drops any connection and resets the
        // status; the same context again keeps both.
        if (appContext !== app) {
            appContext = app
            close()
            set(DriveStatus.NoDrive)
        }
        // A second start reuses the running loop, which picks up the new context on its next tick.
        if (pollJob != null) return
        pollJob = scope.launch {
            while (isActive) {
                if (access.tryAcquire()) {
                    try {
                        appContext?.let(::poll)
                    } finally {
                        access.release()
                    }
                }
                delay(1000)
            }
        }
    }

    private fun poll(context: Context) {
        val usb = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val device = usb.deviceList.values.firstOrNull(::isMassStorage)
        // A vanished or different device drops the old connection first, so a swapped drive is
        // opened fresh.
        if (device == null || device.deviceName != deviceName) close()
        if (device == null) return set(DriveStatus.NoDrive)
        if (!usb.hasPermission(device)) {
            runCatching {
                // Asked again on every poll while permission is missing; runCatching keeps a
                // throwing request from ending the loop.
                usb.requestPermission(device, PendingIntent.getBroadcast(context, 0, Intent(ACTION_USB_PERMISSION).setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE))
            }
            return set(DriveStatus.PermissionDenied)
        }
        // Reuses the open drive; a failed open has already set an Error status, so the poll just
        // ends.
        val scsi = drive ?: open(usb, device) ?: return
        if (!optical) return set(DriveStatus.NotOptical)
        val info = info!!
        try {
            scsi.testUnitReady()
            // Later polls only test readiness; a check condition replaces DiscReady, so the next
            // ready poll reads the TOC again.
            if (_driveStatus.value !is DriveStatus.DiscReady) {
                set(DriveStatus.DetectingDisc(info))
                val raw = scsi.readToc()
                set(DriveStatus.DiscReady(info, ScsiDrive.parseToc(raw), raw))
            }
        } catch (e: ScsiCheckCondition) {
            set(statusFor(e, info))
        } catch (e: IOException) {
            AppLogger.w("DeviceStateManager", "Drive error: ${e.message}")
            set(DriveStatus.Error(e.message ?: "Drive error", info))
            // Dropping the connection makes the next poll claim the interface and send INQUIRY
            // again.
            close()
        }
    }

    /**
     * Checked top down, so the 0x3A/0x02 pair must precede the bare 0x3A case or an open tray
     * would read as Empty.
     */
    private fun statusFor(e: ScsiCheckCondition, info: DriveInfo): DriveStatus = when {
        e.asc == 0x3A && e.ascq == 0x02 -> DriveStatus.Open(info)
        e.asc == 0x3A -> DriveStatus.Empty(info)
        e.asc == 0x04 && e.ascq == 0x01 -> DriveStatus.SpinningUp(info)
        e.senseKey == 6 -> DriveStatus.DetectingDisc(info)
        else -> DriveStatus.Error("Drive reported ${e.message}", info)
    }

    private fun isMassStorage(device: UsbDevice) =
        (0 until device.interfaceCount).any { device.getInterface(it).interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE }

    /** Claims the drive's interface and asks what it is. */
    private fun open(usb: UsbManager, device: UsbDevice): ScsiDrive? {
        set(DriveStatus.Connecting())
        val storage = (0 until device.interfaceCount).map(device::getInterface).first { it.interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE }
        val endpoints = (0 until storage.endpointCount).map(storage::getEndpoint).filter { it.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
        val bulkIn = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_IN }
        val bulkOut = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_OUT }
        val conn = usb.openDevice(device)
        // Any missing piece releases the connection; the true argument forces the claim away from
        // a kernel driver.
        if (conn == null || bulkIn == null || bulkOut == null || !conn.claimInterface(storage, true)) {
            conn?.close()
            set(DriveStatus.Error("Cannot open the drive"))
            return null
        }
        val scsi = ScsiDrive(DefaultUsbTransport(conn), bulkOut, bulkIn)
        return try {
            val (type, driveInfo) = scsi.inquiry()
            info = driveInfo
            // Only peripheral type 5 counts as optical; any other type keeps the connection and
            // poll reports NotOptical.
            optical = type == 5
            // State is stored only after INQUIRY answers, so a failed inquiry leaves drive null
            // and the next poll tries open again.
            connection = conn
            deviceName = device.deviceName
            drive = scsi
            scsi
        } catch (e: IOException) {
            conn.close()
            set(DriveStatus.Error(e.message ?: "Drive did not answer"))
            null
        }
    }

    private fun close() {
        connection?.close()
        connection = null
        drive = null
        deviceName = null
        info = null
    }

    private fun set(status: DriveStatus) {
        _driveStatus.value = status
    }

    /** Opens the tray: Ejecting, then Open. */
    suspend fun ejectDrive() = withContext(Dispatchers.IO) {
        // Blocks the IO thread until a poll in progress releases the permit.
        access.acquire()
        try {
            val scsi = drive ?: return@withContext
            val info = info!!
            set(DriveStatus.Ejecting(info))
            try {
                scsi.eject()
                set(DriveStatus.Open(info))
            } catch (e: IOException) {
                set(DriveStatus.Error(e.message ?: "Eject failed", info))
            }
        } finally {
            access.release()
        }
    }

    private const val ACTION_USB_PERMISSION = "com.cyvonix.app.USB_PERMISSION"
}
