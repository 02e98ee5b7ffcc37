package com.yy.myuko.shared.data.crash.exitinfo

/**
 * Extracts the main-thread stack from an ANR trace dump.
 */
object AnrTraceExtractor {
    /** Upper bound on the extracted block's length. */
    private const val MAX_OUTPUT = 8 * 1024

    /** Extracts the "main" thread stack block, or null if it cannot be found. */
    fun mainThread(traces: String): String? {
        val lines = traces.lineSequence().toList()
        // The first line starting with the quoted name "main" is taken as the thread header; any
        // later match is ignored.
        val start = lines.indexOfFirst { it.startsWith("\"main\"") }
        if (start < 0) {
            return null
        }
        val out = StringBuilder()
        for (i in start until lines.size) {
            val line = lines[i]
            // The thread block ends with the next blank separator line.
            if (i > start && line.isBlank()) break
            if (out.isNotEmpty()) out.append('\n')
            out.append(line)
            // The cap is checked after appending, so the result can overrun MAX_OUTPUT by up to
            // one line.
            if (out.length >= MAX_OUTPUT) break
        }
        return out.toString().trim()
    }
}
