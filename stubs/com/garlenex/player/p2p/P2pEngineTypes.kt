// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the P2P
// engine handle, segment modes and host allowlist, written from P2pManager and StubP2pEngine.
package com.garlenex.player.p2p

import java.net.URI
import java.util.Locale

/** How a source is cut into P2P pieces: HLS segments or fixed byte ranges. */
enum class P2pMode { HLS, BYTE_RANGE }

/** A P2P engine: opens channels by id and shuts down. */
internal interface P2pEngineHandle {
    fun openChannel(channelId: String): P2pChannelHandle
    fun shutdown()
}

/** Which hosts may use P2P: all ([Unrestricted]) or those of an allowlist (a domain and its subdomains). */
internal sealed class P2pHostGate {
    abstract fun allows(url: String): Boolean

    object Unrestricted : P2pHostGate() {
        override fun allows(url: String): Boolean = true
    }

    class Allowlist(private val domains: Set<String>) : P2pHostGate() {
        override fun allows(url: String): Boolean {
            val host = hostOf(url) ?: return false
            return domains.any { host == it || host.endsWith(".$it") }
        }
    }

    companion object {
        /** null or empty domains allow every host. */
        fun of(domains: List<String>?): P2pHostGate {
            val normalized = domains.orEmpty().map { it.trim().lowercase(Locale.ROOT) }.filter { it.isNotEmpty() }.toSet()
            return if (normalized.isEmpty()) Unrestricted else Allowlist(normalized)
        }

        fun hostOf(url: String): String? =
            runCatching { URI(url).host?.lowercase(Locale.ROOT) }.getOrNull()
    }
}
