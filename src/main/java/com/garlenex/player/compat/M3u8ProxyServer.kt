/*
 * Keeps a local proxy's listening socket, a pool of eight daemon worker threads, a running flag
 * and a random eight-hex-character session token, and stop tears down the socket and the pool.
 */
package com.garlenex.player.compat

import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class M3u8ProxyServer {
    companion object

    private var serverSocket: ServerSocket? = null
    // Daemon worker threads so the pool never keeps the process alive
    private val executor: ExecutorService = Executors.newFixedThreadPool(8) { runnable ->
        Thread(runnable, "m3u8-proxy").apply { isDaemon = true }
    }
    private val running = AtomicBoolean(false)
    private val sessionToken: String = UUID.randomUUID().toString().replace("-", "").substring(0, 8)

    fun stop() {
        running.set(false)
        serverSocket?.close()
        // After shutdownNow the pool rejects any further tasks, so this instance's executor cannot
        // run work again once stopped.
        executor.shutdownNow()
    }
}
