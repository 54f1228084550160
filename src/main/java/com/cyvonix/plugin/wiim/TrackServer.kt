/*
 * Runs a small HTTP server on a port the system picks. urlOf registers a file under a random token
 * and builds a URL on the local address that leads to the speaker. Each accepted connection is
 * served on its own daemon thread, which looks up the token in the request line. The map is
 * concurrent because urlOf and the serving threads use it from different threads.
 */
package com.cyvonix.plugin.wiim

import java.io.File
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/** Serves the tracks handed to a speaker over HTTP, each under its own token, so the speaker can fetch them. */
class TrackServer : AutoCloseable {
    private val server = ServerSocket(0)
    private val files = ConcurrentHashMap<String, File>()

    init {
        thread(isDaemon = true, name = "TrackServer") {
            while (!server.isClosed) {
                // accept throws once close() shuts the socket, which ends the loop.
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    /** The URL of a file as the speaker at [speaker] reaches this device. */
    fun urlOf(file: File, speaker: InetAddress): String {
        val token = UUID.randomUUID().toString()
        files[token] = file
        // Connecting a UDP socket sends no packet, but it makes the system choose the local
        // interface address that routes to the speaker.
        val local = DatagramSocket().use { it.connect(speaker, 9); it.localAddress }
        return "http://${local.hostAddress}:${server.localPort}/track/$token.${file.extension}"
    }

    private fun serve(socket: Socket) = socket.use {
        val target = it.getInputStream().bufferedReader().readLine().orEmpty().split(' ').getOrNull(1).orEmpty()
        // A target such as /track/<token>.flac is cut down to the token; any other path finds no
        // file and gets a 404.
        val file = files[target.removePrefix("/track/").substringBefore('.')]
        val out = it.getOutputStream()
        if (file == null || !file.isFile) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".toByteArray())
        } else {
            // Content-Length is the file's size, and the whole file is then copied to the socket.
            out.write("HTTP/1.1 200 OK\r\nContent-Type: audio/flac\r\nContent-Length: ${file.length()}\r\n\r\n".toByteArray())
            file.inputStream().use { input -> input.copyTo(out) }
        }
        out.flush()
    }

    override fun close() = server.close()
}
