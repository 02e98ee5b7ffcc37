package com.yy.myuko.component.ktor.addressing

import com.yy.myuko.component.ktor.PrioritizedHttpClientConfigDeclaration

/** Settings of [MmtlsLoopbackPlugin]. */
class MmtlsLoopbackConfig {
    /** Read on every request: the plugin routes nothing while it gives false. */
    var isActive: () -> Boolean = { MmtlsLoopbackState.isActive }

    /** Carrier origin of the core (`http://zq-local.invalid`); null leaves the plugin inert. */
    var loopbackOrigin: String? = null

    /** Resend a request to its own URL once after a carrier failure. */
    var directFallbackOnCarrierFailure: Boolean = false

    /** Whether a request to this host goes through the carrier. */
    var routeGate: (host: String) -> Boolean = { false }
}

/** The carrier host that business requests are rewritten to. */
data class MmtlsLoopbackTarget(val host: String)

/** Decides per host whether business requests go through the carrier. */
fun interface MmtlsRoutingController {
    fun shouldRoute(host: String): Boolean
}

/** The loopback declaration for clients built later (hotplug), with direct fallback on. */
class HotplugMmtlsLoopbackDeclaration(val declaration: PrioritizedHttpClientConfigDeclaration)

/** The carrier origin resolved at startup; active while there is one. */
object MmtlsLoopbackState {
    @Volatile
    var origin: String? = null

    val isActive: Boolean get() = origin != null

    fun current(): String? = origin
}

/** Resolves the carrier origin by loading the core library [libName]. */
object MmtlsLoopbackOriginSource {
    fun resolve(libName: String): String? = mmtlsLoopbackOrigin(libName)
}

/** Loopback and local hosts are never rerouted. */
fun isLoopbackTarget(host: String): Boolean {
    val h = host.lowercase().removePrefix("[").removeSuffix("]")
    return h == "localhost" || h == "::1" || h.startsWith("127.")
}
