/*
 * Pure helpers that find where this process's unix socket file lives and wait for a listener on
 * it. resolveFilesDir uses an absolute, existing env directory first; otherwise it tries the
 * per-user app files path, and for user 0 also the legacy /data/data path. socketPath then appends
 * a pid-named dot file. The clock, sleep and directory check are passed in by the caller.
 */
package com.yy.myuko.component.ktor.addressing

object GarlenexLocalCarrier {
    /**
     * Integer division, so uid 1010123 gives user 10.
     */
    fun androidUserId(uid: Int): Int = uid / 100_000

    // Probes until it succeeds; keeps going while sleep() returns true.
    fun awaitListening(
        probe: () -> Boolean,
        nowMs: () -> Long,
        sleep: (Long) -> Boolean,
        budgetMs: Long = 60_000L,
        pollMs: Long = 40L,
        lateDelayMs: Long = 1_000L
    ): Int? {
        // The deadline never ends the loop. After it passes, the waits grow from pollMs to
        // lateDelayMs, and only sleep returning false stops it.
        val deadlineMs = nowMs() + budgetMs
        var attempts = 0
        do {
            attempts += 1
            if (probe()) {
                // The result is the number of probes made, so success on the third probe returns
                // 3.
                return attempts
            }
        } while (sleep(if (nowMs() < deadlineMs) pollMs else lateDelayMs))
        return null
    }

    fun filesDirCandidates(pkg: String, userId: Int): List<String> = buildList {
        add("/data/user/$userId/$pkg/files")
        if (userId == 0) {
            add("/data/data/$pkg/files")
        }
    }

    fun isCarrierHost(host: String): Boolean = host.equals("zq-local.invalid", ignoreCase = true)

    // Strips the NUL padding and any ":process" suffix from /proc/self/cmdline.
    fun packageNameFromCmdline(raw: String): String? {
        // For example, "com.x.app:remote" followed by NULs becomes "com.x.app".
        val name = raw.substringBefore('\u0000').substringBefore(':').trim()
        if (name.isEmpty() || name.contains('/') || name.contains(' ')) {
            return null
        }
        return name
    }

    fun resolveFilesDir(
        envFilesDir: String?,
        pkg: String?,
        userId: Int,
        isDirectory: (String) -> Boolean
    ): String? {
        if (envFilesDir != null && envFilesDir.startsWith("/") && isDirectory(envFilesDir)) {
            return envFilesDir
        }
        if (pkg == null) {
            return null
        }
        return filesDirCandidates(pkg, userId).firstOrNull { isDirectory(it) }
    }

    fun socketFileName(pid: Int): String = ".zqsock-$pid"

    // A unix socket path must fit into sun_path (108 bytes including the terminating NUL).
    fun socketPath(filesDir: String, pid: Int): String? {
        val path = "$filesDir/${socketFileName(pid)}"
        // Counts UTF-8 bytes, not chars, and keeps one byte of the 108 free for the NUL.
        if (path.encodeToByteArray().size <= 107) {
            return path
        }
        return null
    }
}
