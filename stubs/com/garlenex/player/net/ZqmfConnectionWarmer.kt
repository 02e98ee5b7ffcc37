// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: warms the
// connections of a ZQMF source (a transport of the native core, not to be had). Only DNS is resolved
// ahead here. Written from IjkEngine.
package com.garlenex.player.net

import java.net.InetAddress
import java.util.concurrent.Executors
import java.util.concurrent.Future

object ZqmfConnectionWarmer {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "zqmf-warmer").apply { isDaemon = true } }
    @Volatile private var pending: Future<*>? = null

    fun warmup(directHost: String, cdnHost: String) {
        cancel()
        pending = executor.submit {
            setOf(directHost, cdnHost).forEach { host -> runCatching { InetAddress.getAllByName(host) } }
        }
    }

    fun cancel() {
        pending?.cancel(true)
        pending = null
    }
}
