/*
 * Derives a display label for the current track's audio format and stores it in the
 * trackFormatInfo state. A USB DAC output gets a fixed bit-perfect label. Otherwise the header of
 * the track's data file is read with jaudiotagger, and its bit rate, bit depth and sample rate are
 * joined into a label. A missing path or file sets the state to null, and a read error sets
 * "Unknown Format".
 */
package com.cyvonix.app.ui

import com.cyvonix.core.output.OutputDevice
import com.cyvonix.core.output.TrackInfo
import com.cyvonix.core.utils.AppLogger
import java.io.File
import org.jaudiotagger.audio.AudioFileIO

/**
 * Updates the [trackFormatInfo] state flow based on the pair of track and output device.
 */
fun AppViewModel.updateTrackFormatInfo(pair: Pair<TrackInfo?, OutputDevice>) {
    val (track, device) = pair
    
    if (device is OutputDevice.UsbDac) {
        _trackFormatInfo.value = "BIT-PERFECT · 44.1 kHz · 16-bit"
        return
    }

    if (track?.dataPath != null) {
        try {
            val audioFile = File(track.dataPath)
            if (audioFile.exists()) {
                val audioFileData = AudioFileIO.read(audioFile)
                val header = audioFileData.audioHeader
                val bitRateStr = header.bitRate
                val bitsPerSample = header.bitsPerSample
                val sampleRate = header.sampleRateAsNumber

                val bitDepth = if (bitsPerSample > 0) "$bitsPerSample-bit" else ""
                val sampleRateStr = if (sampleRate > 0) {
                    val khz = sampleRate / 1000.0
                    // Whole kHz values drop the decimal: 48000 gives "48 kHz" and 44100 gives
                    // "44.1 kHz".
                    if (khz == khz.toLong().toDouble()) "${khz.toLong()} kHz" else "$khz kHz"
                } else ""
                val bitRateVal = if (bitRateStr.isNullOrEmpty()) "" else "$bitRateStr kbps"

                val items = mutableListOf<String>()
                if (bitRateVal.isNotEmpty()) items.add(bitRateVal)
                
                val depthAndRate = listOf(bitDepth, sampleRateStr).filter { it.isNotEmpty() }.joinToString("/")
                if (depthAndRate.isNotEmpty()) items.add(depthAndRate)

                // For example, 1411 kbps, 16 bits and 44100 Hz give "1411 kbps | 16-bit/44.1 kHz";
                // if all three are missing the label is "Unknown Format".
                _trackFormatInfo.value = if (items.isNotEmpty()) items.joinToString(" | ") else "Unknown Format"
            } else {
                _trackFormatInfo.value = null
            }
        } catch (e: Exception) {
            AppLogger.e("AppViewModel", "Failed to read audio format: ${e.message}")
            _trackFormatInfo.value = "Unknown Format"
        }
    } else {
        _trackFormatInfo.value = null
    }
}
