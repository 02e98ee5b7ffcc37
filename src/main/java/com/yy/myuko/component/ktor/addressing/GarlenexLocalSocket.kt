/*
 * Opens a stream LocalSocket in the filesystem namespace, at the path GarlenexLocalCarrier derives
 * for this pid. path() combines ZQ_FILES_DIR, which publishFilesDir sets, with the package read
 * from /proc/self/cmdline, and returns null on any failure. isListening counts a connect that
 * succeeds and is then closed as listening.
 */
package com.yy.myuko.component.ktor.addressing

import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.os.Process
import android.system.Os
import java.io.File
import java.io.IOException

object GarlenexLocalSocket {
    fun isListening(): Boolean = runCatching { connect(connectTimeoutMs = 0).close(); true }.getOrDefault(false)

    fun connect(connectTimeoutMs: Int): LocalSocket {
        val path = path() ?: throw IOException("zq local socket path unavailable")
        val socket = LocalSocket(LocalSocket.SOCKET_STREAM)
        try {
            socket.connect(LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM))
            // Set only after connect succeeds, so the timeout applies to later reads rather than
            // to the connect itself.
            socket.soTimeout = connectTimeoutMs
        } catch (t: Throwable) {
            // Any close failure is swallowed so the original connect error is the one rethrown.
            runCatching { socket.close() }
            throw t
        }
        return socket
    }

    fun path(): String? = runCatching {
        val envFilesDir = runCatching { Os.getenv("ZQ_FILES_DIR") }.getOrNull()
        val pkg = runCatching {
            GarlenexLocalCarrier.packageNameFromCmdline(File("/proc/self/cmdline").readText())
        }.getOrNull()
        val android = GarlenexLocalCarrier
        val filesDir = android.resolveFilesDir(
            envFilesDir,
            pkg,
            android.androidUserId(Process.myUid())
        ) { File(it).isDirectory }
        filesDir?.let { android.socketPath(it, Process.myPid()) }
    }.getOrNull()

    fun publishFilesDir(filesDir: File?) {
        runCatching { filesDir?.absolutePath?.let { Os.setenv("ZQ_FILES_DIR", it, true) } }
    }
}
