@file:JvmName("ExitInfoCollectorKt")

package com.yy.myuko.shared.data.crash.exitinfo

import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Going through ULong prints negative addresses as unsigned hex, e.g. -1 becomes
 * 0xffffffffffffffff.
 */
internal fun Long.hexAddress(): String = "0x" + toULong().toString(16)

/** Reads at most [limit] bytes from [stream]. */
fun readLimited(stream: InputStream, limit: Int): ByteArray {
    val out = ByteArrayOutputStream()
    val buffer = ByteArray(16 * 1024)
    var remaining = limit
    while (remaining > 0) {
        // Never asks for more than remaining, so the result never exceeds limit; a limit of 0
        // returns an empty array.
        val read = stream.read(buffer, 0, minOf(buffer.size, remaining))
        // A negative count means end of stream; a shorter stream returns just what it had.
        if (read < 0) break
        out.write(buffer, 0, read)
        remaining -= read
    }
    return out.toByteArray()
}

/** Maps common fatal signal numbers to their names; null for any other signal. */
fun signalName(signal: Int): String? = when (signal) {
    4 -> "SIGILL"
    5 -> "SIGTRAP"
    6 -> "SIGABRT"
    7 -> "SIGBUS"
    8 -> "SIGFPE"
    11 -> "SIGSEGV"
    31 -> "SIGSYS"
    else -> null
}
