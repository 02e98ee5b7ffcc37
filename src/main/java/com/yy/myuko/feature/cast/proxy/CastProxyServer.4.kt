package com.yy.myuko.feature.cast.proxy

import io.ktor.http.HttpStatusCode
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield

class CastProxyServer {
    @Volatile
    private var port: Int = 0

    private val registryMutex = Mutex()

    private val lifecycleMutex = Mutex()

    private var resources: ServerResources? = null

    private var activeSessionId: Long = 0L

    // Reads up to maxBytes bytes, stopping early when the channel reaches end of stream.
    private suspend fun readPrefix(
        channel: ByteReadChannel,
        maxBytes: Int,
    ): ByteArray {
        val buffer = ByteArray(maxBytes)
        var filled = 0

        while (filled < maxBytes) {
            val readCount = channel.readAvailable(buffer, filled, maxBytes - filled)
            if (readCount < 0) break
            if (readCount == 0) {
                yield()
            } else {
                filled += readCount
            }
        }

        return buffer.copyOf(filled)
    }

    private suspend fun readProxyRequest(
        channel: ByteReadChannel,
    ): ProxyRequest? {
        // Headers are capped at 64 KiB and read in chunks of at most 1024 bytes; bytes after the
        // blank line may be read but are left out of the parsed head.
        val buffer = ByteArray(65536)
        var end = 0
        var lineStart = 0
        var lineCount = 0
        var complete = false

        while (end < buffer.size) {
            val readCount = channel.readAvailable(
                buffer,
                end,
                minOf(1024, buffer.size - end),
            )
            if (readCount < 0) {
                // End of stream before any byte means no request; end of stream partway through
                // the headers is reported as too large.
                if (end == 0) return null
                throw RequestHeadersTooLargeException()
            }
            if (readCount == 0) {
                yield()
                continue
            }

            val previousEnd = end
            end += readCount
            for (index in previousEnd until end) {
                if (buffer[index] != '\n'.code.toByte()) continue

                // An empty line (optionally "\r") ends the header block.
                val lineLength = index - lineStart
                if (lineLength == 0 || lineLength == 1 && buffer[lineStart] == '\r'.code.toByte()) {
                    end = index + 1
                    complete = true
                    break
                }

                lineCount += 1
                // Counts the request line too, so at most 100 lines may come before the blank
                // line.
                if (lineCount > 100) {
                    throw RequestHeadersTooLargeException()
                }
                lineStart = index + 1
            }

            if (complete) break
        }

        // Reached only when 64 KiB filled up without a blank line.
        if (!complete) {
            throw RequestHeadersTooLargeException()
        }

        val head = buffer.copyOf(end).decodeToString()
        val lines = head.lines()
        val requestLine = lines.firstOrNull()?.trimEnd('\r') ?: return null
        val parts = requestLine.split(' ')
        // A request line with fewer than two space-separated tokens still yields a request, with
        // empty method and path.
        if (parts.size < 2) return ProxyRequest(method = "", path = "", headers = emptyMap())

        val headers = buildMap {
            for (line in lines.drop(1)) {
                val clean = line.trimEnd('\r')
                val idx = clean.indexOf(':')
                if (idx > 0) {
                    // Names are lowercased, so a repeated header keeps its last value.
                    put(clean.take(idx).trim().lowercase(), clean.substring(idx + 1).trim())
                }
            }
        }
        return ProxyRequest(method = parts[0].uppercase(), path = parts[1], headers = headers)
    }

    private suspend fun rejectConnection(socket: Socket) {
        runCatching {
            val writeChannel = socket.openWriteChannel(autoFlush = false)
            respondText(writeChannel, HttpStatusCode.ServiceUnavailable)
        }
        // Runs even if writing the response failed.
        runCatching { socket.close() }
    }

    private suspend fun releaseAfterAcceptLoopEnded(resources: ServerResources) {
        var resourcesToClose: ServerResources? = null
        lifecycleMutex.withLock {
            // Identity check: if a newer start already replaced the resources, this loop's end
            // changes nothing.
            if (this.resources === resources) {
                this.resources = null
                port = -1
                // Lock order here is lifecycleMutex, then registryMutex.
                registryMutex.withLock {
                    activeSessionId = 0L
                    clearEntries()
                }
                resourcesToClose = resources
            }
        }
        // Closed after the lock is released.
        resourcesToClose?.close()
    }

    class RequestHeadersTooLargeException : Exception()

}
