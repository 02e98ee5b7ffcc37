/*
 * Holds a debug rejection spec made of a non-negative block index and an HTTP status in 400..599,
 * and parses it from a short text form.
 */
package com.yy.myuko.feature.videoplayer.player

data class DebugRejectInject(val fromBlock: Long, val statusCode: Int) {
    companion object {
        /**
         * 解析 "<fromBlock> [code]"（code 须在 [400,600) 内）。code 可选、默认 403。
         * 任一格式不合法返回 null。
         */
        fun parse(spec: String?): DebugRejectInject? {
            val trimmed = spec?.trim() ?: return null
            if (trimmed.isEmpty()) return null
            // The split is on single spaces only, so "5  403" with two spaces gives three tokens
            // and returns null.
            val tokens = trimmed.split(' ')
            if (tokens.size !in 1..2) return null
            val fromBlock = tokens[0].trim().toLongOrNull() ?: return null
            if (fromBlock < 0) return null
            // The return inside let leaves parse itself, so "12 302" returns null. "12" gives (12,
            // 403) and "12 503" gives (12, 503).
            val statusCode = tokens.getOrNull(1)?.let { raw ->
                val code = raw.trim().toIntOrNull() ?: return null
                if (code !in 400..599) return null
                code
            } ?: 403
            return DebugRejectInject(fromBlock = fromBlock, statusCode = statusCode)
        }
    }
}
