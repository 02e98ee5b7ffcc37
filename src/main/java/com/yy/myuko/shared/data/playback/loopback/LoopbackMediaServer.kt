/*
 * A small HTTP/1.1 server on 127.0.0.1 that serves local media files (the HLS playlists that the
 * resolve layer writes) to the player. Files are published one by one and get an address of the
 * form http://127.0.0.1:<port>/<id>/<name>; only published files are served. GET and HEAD, with
 * single byte ranges; every connection is closed after one answer. The socket is opened on the
 * first publish and closed by stop.
 */
package com.yy.myuko.shared.data.playback.loopback

import com.yy.myuko.core.platform.logger
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 本机回环媒体服务：把本地文件以 http://127.0.0.1 地址交给播放器。
 */
class LoopbackMediaServer {

    private val log = logger("LoopbackMediaServer")

    /**
     * Maps a published path such as /3/index.m3u8 to its file. The id segment keeps files with the
     * same name apart, and handler threads read the map concurrently.
     */
    private val files = ConcurrentHashMap<String, File>()
    /**
     * The counter only increases, so a path is never reused by the same server object, even after
     * stop.
     */
    private val nextId = AtomicLong()

    /**
     * fileFor reads this field without the lock. It is written only inside the synchronized
     * ensureStarted and stop.
     */
    @Volatile
    private var serverSocket: ServerSocket? = null

    /** 发布本地文件，返回其回环地址。 */
    fun publish(file: File): String {
        // Starting the server first makes the port known before the address is built.
        val socket = ensureStarted()
        val path = "/${nextId.incrementAndGet()}/${file.name}"
        files[path] = file
        // The address is the host, the socket's port and the path, for example /3/index.m3u8.
        return "http://$HOST:${socket.localPort}$path"
    }

    /** 本服务发布过的地址对应的文件；其他地址为 null。 */
    fun fileFor(url: String): File? {
        // Before the first publish, or after stop, there is no socket, so no address matches.
        val socket = serverSocket ?: return null
        val prefix = "http://$HOST:${socket.localPort}"
        if (!url.startsWith(prefix)) return null
        // The query string is cut off the same way handle() does it, so an address with ?x=1 still
        // finds its file.
        return files[url.removePrefix(prefix).substringBefore('?')]
    }

    /** 停止监听并忘掉已发布的文件。 */
    @Synchronized
    fun stop() {
        // Closing the socket makes the blocked accept throw, which ends the accept loop.
        // Connections already being served go on.
        serverSocket?.close()
        serverSocket = null
        // A publish after stop opens a new socket on a freshly chosen port, and earlier addresses
        // then match nothing.
        files.clear()
    }

    @Synchronized
    private fun ensureStarted(): ServerSocket {
        // Synchronized, so two concurrent first publishes cannot open two sockets.
        serverSocket?.let { return it }
        val socket = ServerSocket(0, BACKLOG, InetAddress.getByName(HOST))
        serverSocket = socket
        // Daemon threads do not keep the process alive.
        Thread({ acceptLoop(socket) }, "loopback-media-accept").apply { isDaemon = true }.start()
        return socket
    }

    private fun acceptLoop(socket: ServerSocket) {
        while (!socket.isClosed) {
            val client = try {
                // accept blocks until a client connects. A SocketException, as raised by close in
                // stop, ends the loop.
                socket.accept()
            } catch (e: SocketException) {
                break
            }
            // Each connection gets its own thread, so one slow client does not hold up the others.
            Thread({ handle(client) }, "loopback-media-conn").apply { isDaemon = true }.start()
        }
    }

    private fun handle(client: Socket) {
        // use closes the socket after the single answer, which matches the Connection: close
        // header.
        client.use { connection ->
            try {
                val input = BufferedInputStream(connection.getInputStream())
                val output = connection.getOutputStream()
                // An empty stream or an over-long line gives null, and the connection is closed
                // without an answer.
                val requestLine = readLine(input) ?: return
                val headers = mutableMapOf<String, String>()
                // Headers are read up to the blank line. Names are lowercased so that the range
                // lookup ignores case, and a repeated header keeps its last value.
                while (true) {
                    val line = readLine(input) ?: break
                    if (line.isEmpty()) break
                    val colon = line.indexOf(':')
                    if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
                }
                // From GET /3/a.m3u8?x HTTP/1.1, method is GET and target is /3/a.m3u8. A
                // malformed line gives empty strings, which fail the method check or the map
                // lookup.
                val parts = requestLine.split(' ')
                val method = parts.getOrNull(0).orEmpty()
                val target = parts.getOrNull(1).orEmpty().substringBefore('?')
                if (method != "GET" && method != "HEAD") {
                    writeStatus(output, 405, "Method Not Allowed")
                    return
                }
                // The file must still be a regular file at request time, so a deleted file gives
                // 404.
                val file = files[target]?.takeIf { it.isFile }
                if (file == null) {
                    writeStatus(output, 404, "Not Found")
                    return
                }
                serveFile(output, file, headers["range"], withBody = method == "GET")
            } catch (e: Exception) {
                log.w(e) { "回环媒体请求处理失败" }
            }
        }
    }

    private fun serveFile(output: OutputStream, file: File, range: String?, withBody: Boolean) {
        val length = file.length()
        val requested = range?.let { parseRange(it, length) }
        // A Range header that parseRange rejects answers 416 instead of falling back to the whole
        // file.
        if (range != null && requested == null) {
            writeHead(output, 416, "Range Not Satisfiable", mapOf("Content-Range" to "bytes */$length", "Content-Length" to "0"))
            return
        }
        // Without a range the whole file is sent, so a 1000-byte file gives 0 to 999.
        val (start, end) = requested ?: (0L to length - 1)
        val count = if (length == 0L) 0L else end - start + 1
        val headers = buildMap {
            put("Content-Type", contentType(file.name))
            put("Content-Length", count.toString())
            put("Accept-Ranges", "bytes")
            // Example: bytes=100-199 on a 1000-byte file gives 206, Content-Length 100 and
            // Content-Range bytes 100-199/1000.
            if (requested != null) put("Content-Range", "bytes $start-$end/$length")
        }
        if (requested != null) writeHead(output, 206, "Partial Content", headers) else writeHead(output, 200, "OK", headers)
        // HEAD gets the same headers without a body.
        if (withBody && count > 0) {
            file.inputStream().use { input ->
                input.skipFully(start)
                copy(input, output, count)
            }
        }
        output.flush()
    }

    /** 只认单段 `bytes=a-b`、`bytes=a-`、`bytes=-n`；越界或多段为 null。 */
    private fun parseRange(value: String, length: Long): Pair<Long, Long>? {
        val spec = value.trim().takeIf { it.startsWith("bytes=") }?.removePrefix("bytes=") ?: return null
        if (spec.contains(',')) return null
        val dash = spec.indexOf('-').takeIf { it >= 0 } ?: return null
        val first = spec.substring(0, dash).trim()
        val last = spec.substring(dash + 1).trim()
        val range = if (first.isEmpty()) {
            // bytes=-300 on 1000 bytes gives 700 to 999. A suffix longer than the file starts at
            // 0, and -0 is rejected.
            val suffix = last.toLongOrNull()?.takeIf { it > 0 } ?: return null
            (length - suffix).coerceAtLeast(0) to length - 1
        } else {
            val start = first.toLongOrNull() ?: return null
            // An end past the file is clamped, so bytes=900-5000 on 1000 bytes gives 900 to 999.
            val end = if (last.isEmpty()) length - 1 else (last.toLongOrNull() ?: return null).coerceAtMost(length - 1)
            start to end
        }
        // This rejects a start after the end and a start at or past the length, so any range on an
        // empty file gives 416.
        return range.takeIf { it.first in 0..it.second && it.first < length }
    }

    private fun writeStatus(output: OutputStream, code: Int, reason: String) {
        writeHead(output, code, reason, mapOf("Content-Length" to "0"))
        output.flush()
    }

    private fun writeHead(output: OutputStream, code: Int, reason: String, headers: Map<String, String>) {
        val head = buildString {
            append("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n")
            headers.forEach { (name, value) -> append(name).append(": ").append(value).append("\r\n") }
            append("Connection: close\r\n\r\n")
        }
        // ISO-8859-1 writes each character of the ASCII head as one byte.
        output.write(head.toByteArray(Charsets.ISO_8859_1))
    }

    /**
     * Each byte becomes one character, and a trailing CR is trimmed. At end of stream a partial
     * line is still returned. A line longer than MAX_LINE characters gives null.
     */
    private fun readLine(input: InputStream): String? {
        val bytes = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return if (bytes.isEmpty()) null else bytes.toString()
            if (b == '\n'.code) return bytes.toString().trimEnd('\r')
            if (bytes.length >= MAX_LINE) return null
            bytes.append(b.toChar())
        }
    }

    /**
     * skip may return 0 before the end of the stream. A single read then tells a stall from the
     * end, and at the end the method stops early.
     */
    private fun InputStream.skipFully(count: Long) {
        var left = count
        while (left > 0) {
            val skipped = skip(left)
            if (skipped <= 0) {
                if (read() < 0) return
                left--
            } else {
                left -= skipped
            }
        }
    }

    /**
     * Copies at most count bytes in buffer-sized chunks and stops at end of stream.
     */
    private fun copy(input: InputStream, output: OutputStream, count: Long) {
        val buffer = ByteArray(BUFFER_SIZE)
        var left = count
        while (left > 0) {
            val read = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
            if (read < 0) break
            output.write(buffer, 0, read)
            left -= read
        }
    }

    /**
     * The type comes from the last extension, ignoring case. A name without a dot gets
     * application/octet-stream.
     */
    private fun contentType(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
        "m3u8" -> "application/vnd.apple.mpegurl"
        "ts" -> "video/mp2t"
        "mp4", "m4s" -> "video/mp4"
        else -> "application/octet-stream"
    }

    private companion object {
        const val HOST = "127.0.0.1"
        /**
         * Queue length for connections not yet accepted.
         */
        const val BACKLOG = 16
        /**
         * Longest request or header line accepted, in characters.
         */
        const val MAX_LINE = 8 * 1024
        const val BUFFER_SIZE = 16 * 1024
    }
}
