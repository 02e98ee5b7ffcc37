package com.yy.myuko.feature.cast.proxy

import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.readAvailable
import io.ktor.utils.io.writeFully
import kotlin.math.min
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield

class CastProxyServer {
    @Suppress("MagicNumber")
    data class ConnectionLimits(
        val requestHeaderTimeoutMillis: Long = 5_000,
        val maxConcurrentConnections: Int = 32,
    )

    class DownstreamResponse(
        private val output: ByteWriteChannel,
        private val writeTimeoutMillis: Long,
    ) {
        var isCommitted: Boolean = false
            private set

        suspend fun respond(status: HttpStatusCode) {
            writeHead(status, listOf("Content-Length" to "0"))
            finish()
        }

        suspend fun copyBody(source: ByteReadChannel) {
            val buffer = ByteArray(65536)
            while (true) {
                val read = source.readAvailable(buffer, 0, buffer.size)
                if (read < 0) break
                // A zero-length read yields so other coroutines can run instead of spinning. A
                // negative count ends the copy but leaves the output open.
                if (read == 0) {
                    yield()
                } else {
                    // Each chunk's write and flush gets its own timeout, so a stalled client fails
                    // that chunk instead of holding the copy forever.
                    withWriteTimeout {
                        output.writeFully(buffer, 0, read)
                        output.flush()
                    }
                }
            }
        }

        suspend fun writeBody(bytes: ByteArray) {
            var offset = 0
            while (offset < bytes.size) {
                // Chunks are at most 65536 bytes, and an empty array writes nothing.
                val length = min(65536, bytes.size - offset)
                withWriteTimeout {
                    // writeFully takes a start and an end index
                    output.writeFully(bytes, offset, offset + length)
                    output.flush()
                }
                offset += length
            }
        }

        suspend fun finish() {
            withWriteTimeout { output.flushAndClose() }
        }

        /**
         * If the limit is exceeded, withTimeout throws TimeoutCancellationException.
         */
        private suspend fun <T> withWriteTimeout(block: suspend () -> T): T =
            withTimeout(writeTimeoutMillis) { block() }
    }

}
