package com.yy.myuko.shared.presentation.common

/** Where a cache-first page's first frame came from; [tag] is the word written in the log line. */
enum class CacheFirstFrameSource(val tag: String) {
    Cache("cache"),
    Network("network"),
    Failed("failed"),
}
