package com.cyvonix.plugin.wiim

import android.net.Uri
import com.cyvonix.core.output.OutputDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Controls a WiiM speaker through its HTTP API (httpapi.asp): transport, the track URL and the volume. */
class WiimController(private val device: OutputDevice.Upnp) {
    private val base = Uri.parse(device.location).let { "${it.scheme}://${it.encodedAuthority}" }

    private suspend fun command(command: String): String = withContext(Dispatchers.IO) {
        val connection = URL("$base/httpapi.asp?command=" + URLEncoder.encode(command, "UTF-8").replace("+", "%20"))
            .openConnection() as HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        connection.inputStream.use { it.readBytes().decodeToString() }
    }

    /** Starts playing the given URL. */
    suspend fun setTrack(url: String) {
        command("setPlayerCmd:play:$url")
    }

    suspend fun play() {
        command("setPlayerCmd:resume")
    }

    suspend fun pause() {
        command("setPlayerCmd:pause")
    }

    /** Volume 0..100. */
    suspend fun setVolume(volume: Int) {
        command("setPlayerCmd:vol:${volume.coerceIn(0, 100)}")
    }

    suspend fun getVolume(): Int = JSONObject(command("getPlayerStatus")).optString("vol").toIntOrNull() ?: 0
}

/** Plays the queue on a UPnP/WiiM speaker: the current track is handed over by URL. */
class WiimCastPlayer(device: OutputDevice.Upnp) {
    internal val controller = WiimController(device)

    suspend fun playTrack(url: String, playWhenReady: Boolean) {
        controller.setTrack(url)
        if (!playWhenReady) handleSetPlayWhenReady(false)
    }

    suspend fun setPlayWhenReady(playWhenReady: Boolean) = handleSetPlayWhenReady(playWhenReady)
}
