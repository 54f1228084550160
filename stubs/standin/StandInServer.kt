// Stand-in for the web services the app calls (the artist-info search of a TheAudioDB-style API, MusicBrainz's disc
// lookup, the Cover Art Archive, the AccurateRip database and an LRCLIB-style lyrics service), served on loopback from data files made for the run. The app reaches it through
// the base-URL settings.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves, under http://127.0.0.1:<port>:
 * - /audiodb/search.php?s=<artist>: the artists in <root>/artists/<any>.json whose "strArtist" matches, ignoring case;
 * - /ws/2/discid/<id>: MusicBrainz's answer for a disc id, <root>/musicbrainz/<id>.json, or 404;
 * - /caa/release/<mbid>: the Cover Art Archive's image list for a release, <root>/caa/<mbid>.json, or 404;
 * - /accuraterip/<a>/<b>/<c>/<dBAR file>: the file <root>/accuraterip/<dBAR file>, or 404;
 * - /api/get?artist_name=&track_name=: lyrics from <root>/lyrics/<artist> - <title>.lrc as {"syncedLyrics"}, or 404;
 * - /files/<path>: the file <root>/files/<path>.
 * In JSON answers, the token ${BASE_URL} stands for this server's base URL, so data files can link to /files/.
 */
class StandInServer(private val root: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/audiodb/search.php") { exchange ->
            val name = query(exchange)["s"].orEmpty()
            val matches = File(root, "artists").listFiles().orEmpty().filter { it.extension == "json" }
                .map { JSONObject(it.readText()) }
                .filter { it.optString("strArtist").equals(name.trim(), ignoreCase = true) }
            val body = JSONObject().put("artists", if (matches.isEmpty()) JSONObject.NULL else JSONArray(matches))
            respond(exchange, 200, body.toString().replace("\${BASE_URL}", baseUrl).toByteArray(), "application/json")
        }
        server.createContext("/ws/2/discid/") { exchange ->
            json(exchange, File(root, "musicbrainz/" + exchange.requestURI.path.substringAfterLast('/') + ".json"))
        }
        server.createContext("/caa/release/") { exchange ->
            json(exchange, File(root, "caa/" + exchange.requestURI.path.substringAfterLast('/') + ".json"))
        }
        server.createContext("/accuraterip/") { exchange ->
            val file = File(root, "accuraterip/" + exchange.requestURI.path.substringAfterLast('/'))
            if (file.isFile) respond(exchange, 200, file.readBytes(), "application/octet-stream") else respond(exchange, 404, ByteArray(0), "text/plain")
        }
        server.createContext("/api/get") { exchange ->
            val q = query(exchange)
            val file = File(root, "lyrics/${q["artist_name"]} - ${q["track_name"]}.lrc")
            if (file.isFile) respond(exchange, 200, JSONObject().put("syncedLyrics", file.readText()).toString().toByteArray(), "application/json")
            else respond(exchange, 404, ByteArray(0), "text/plain")
        }
        server.createContext("/files/") { exchange ->
            val file = File(File(root, "files"), exchange.requestURI.path.removePrefix("/files/"))
            if (file.isFile && file.canonicalPath.startsWith(root.canonicalPath)) respond(exchange, 200, file.readBytes(), "application/octet-stream")
            else respond(exchange, 404, ByteArray(0), "text/plain")
        }
        server.start()
    }

    private fun json(exchange: HttpExchange, file: File) {
        if (file.isFile) respond(exchange, 200, file.readText().replace("\${BASE_URL}", baseUrl).toByteArray(), "application/json")
        else respond(exchange, 404, ByteArray(0), "text/plain")
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun respond(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
