// Stand-in for a UPnP/WiiM speaker on the network: answers SSDP M-SEARCH on a loopback UDP port, serves its device
// description and the WiiM HTTP API (httpapi.asp) on loopback, and holds the volume, play state and track URL it was
// told. It fetches the track it is told to play, as a speaker would, and plays no sound.
package standin

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import kotlin.concurrent.thread

class StandInSpeaker(val name: String = "Living Room WiiM", val udn: String = "uuid:standin-wiim-1") : AutoCloseable {
    private val ssdp = DatagramSocket(0, InetAddress.getLoopbackAddress())
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Where the app sends its search: the SSDP address and port settings point here. */
    val ssdpPort: Int get() = ssdp.localPort
    val ssdpAddress: String = "127.0.0.1"

    @Volatile var volume = 25
    @Volatile var status = "stop"
    @Volatile var url: String? = null
    @Volatile var fetchedBytes = 0L

    init {
        http.createContext("/description.xml") { exchange ->
            val xml = "<?xml version=\"1.0\"?><root><device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>" +
                "<friendlyName>$name</friendlyName><UDN>$udn</UDN></device></root>"
            respond(exchange, xml)
        }
        http.createContext("/httpapi.asp") { exchange ->
            val command = URLDecoder.decode(exchange.requestURI.rawQuery.orEmpty().substringAfter("command="), "UTF-8")
            when {
                command.startsWith("setPlayerCmd:play:") -> {
                    url = command.removePrefix("setPlayerCmd:play:")
                    status = "play"
                    val track = url
                    thread(isDaemon = true) { fetchedBytes = runCatching { URL(track).readBytes().size.toLong() }.getOrDefault(-1) }
                }
                command == "setPlayerCmd:resume" -> if (url != null) status = "play"
                command == "setPlayerCmd:pause" -> status = "pause"
                command.startsWith("setPlayerCmd:vol:") -> volume = command.removePrefix("setPlayerCmd:vol:").toInt().coerceIn(0, 100)
            }
            respond(exchange, if (command == "getPlayerStatus") JSONObject().put("status", status).put("vol", volume.toString()).toString() else "OK")
        }
        http.start()
        thread(isDaemon = true, name = "StandInSpeaker-ssdp") {
            val buffer = ByteArray(2048)
            while (!ssdp.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                runCatching { ssdp.receive(packet) }.getOrNull() ?: break
                if (!String(packet.data, 0, packet.length).startsWith("M-SEARCH")) continue
                val answer = ("HTTP/1.1 200 OK\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n" +
                    "LOCATION: http://127.0.0.1:${http.address.port}/description.xml\r\nUSN: $udn\r\n\r\n").toByteArray()
                ssdp.send(DatagramPacket(answer, answer.size, packet.socketAddress))
            }
        }
    }

    private fun respond(exchange: com.sun.net.httpserver.HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() {
        ssdp.close()
        http.stop(0)
    }
}
