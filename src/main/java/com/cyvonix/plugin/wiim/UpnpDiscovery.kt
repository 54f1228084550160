/*
 * Sends one SSDP M-SEARCH for media renderers, collects each distinct LOCATION header from the
 * replies until the socket goes quiet, then fetches each location's description over HTTP and
 * builds an OutputDevice.Upnp from it. All of this runs on Dispatchers.IO inside search.
 */
package com.cyvonix.plugin.wiim

import com.cyvonix.core.output.OutputDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.URL

/** Finds UPnP media renderers by SSDP M-SEARCH at the given address and port, then reads their descriptions. */
class UpnpDiscovery(private val address: String, private val port: Int) {
    /**
     * The timeout applies to each receive separately, so every reply restarts the wait, and the
     * loop ends only after timeoutMs with no reply.
     */
    suspend fun search(timeoutMs: Int = 1500): List<OutputDevice.Upnp> = withContext(Dispatchers.IO) {
        // A linked set drops repeated LOCATIONs but keeps their arrival order, which becomes the
        // order of the returned list.
        val locations = linkedSetOf<String>()
        DatagramSocket().use { socket ->
            val request = "M-SEARCH * HTTP/1.1\r\nHOST: $address:$port\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\n" +
                "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n"
            val bytes = request.toByteArray()
            socket.send(DatagramPacket(bytes, bytes.size, InetAddress.getByName(address), port))
            socket.soTimeout = timeoutMs
            // The one buffer is reused for every reply, and a reply longer than 2048 bytes is cut
            // short.
            val buffer = ByteArray(2048)
            try {
                while (true) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    socket.receive(packet)
                    String(packet.data, 0, packet.length).lines()
                        .firstOrNull { it.startsWith("LOCATION:", ignoreCase = true) }
                        ?.substringAfter(':')?.trim()?.let(locations::add)
                }
            } catch (_: SocketTimeoutException) {
            }
        }
        // runCatching drops only the location whose fetch or parse failed. The other devices are
        // still returned.
        locations.mapNotNull { location ->
            runCatching {
                val xml = URL(location).readText()
                fun tag(name: String) = Regex("<$name>(.*?)</$name>", RegexOption.DOT_MATCHES_ALL).find(xml)?.groupValues?.get(1)?.trim()
                // A description without UDN or friendlyName still yields a device, with the
                // location URL filling in for the missing value.
                OutputDevice.Upnp(tag("UDN") ?: location, tag("friendlyName") ?: location, location)
            }.getOrNull()
        }
    }
}
