/*
 * A slow line for the backend stand-in's media files: a whole-file fetch of a file that a caller
 * holds sends the headers and the first half of the file, then waits until the caller lets it go
 * (or a minute passes) and sends the rest. A ranged fetch (a client's probe of the first bytes) is
 * served at once. What a client shows while a download runs can be seen this way.
 */
package standin.backend

import java.io.OutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

private class MediaHold {
    val gate = CountDownLatch(1)
    val waiting = AtomicInteger()
}

private val holdsByServer = java.util.WeakHashMap<BackendStandIn, MutableMap<String, MediaHold>>()

private val BackendStandIn.mediaHolds: MutableMap<String, MediaHold>
    get() = synchronized(holdsByServer) { holdsByServer.getOrPut(this) { java.util.concurrent.ConcurrentHashMap() } }

/** Holds halfway the whole-file fetches of the media files named [prefix] or `[prefix]-...` (`v101-e1`: any quality of episode 1). */
fun BackendStandIn.holdMedia(prefix: String) {
    mediaHolds[prefix] = MediaHold()
}

/** Whether a fetch of a file under [prefix] waits halfway now. */
fun BackendStandIn.mediaWaiting(prefix: String): Boolean = (mediaHolds[prefix]?.waiting?.get() ?: 0) > 0

/** Lets the fetches under [prefix] finish, and the later ones run at once. */
fun BackendStandIn.releaseMedia(prefix: String) {
    mediaHolds.remove(prefix)?.gate?.countDown()
}

/** Writes [bytes] of the file [name] to [out]; a held whole-file fetch stops halfway until released. */
internal fun BackendStandIn.writeMedia(name: String, ranged: Boolean, bytes: ByteArray, out: OutputStream) {
    val base = name.substringBeforeLast('.')
    val hold = mediaHolds.entries.firstOrNull { base == it.key || base.startsWith("${it.key}-") }?.value
    if (hold == null || ranged) return out.write(bytes)
    val half = bytes.size / 2
    out.write(bytes, 0, half)
    out.flush()
    hold.waiting.incrementAndGet()
    try {
        hold.gate.await(60, TimeUnit.SECONDS)
    } finally {
        hold.waiting.decrementAndGet()
    }
    out.write(bytes, half, bytes.size - half)
}
