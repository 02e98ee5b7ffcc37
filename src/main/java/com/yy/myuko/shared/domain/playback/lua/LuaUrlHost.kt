package com.yy.myuko.shared.domain.playback.lua

import java.net.URI

/** Host of [url] for failure summaries; null when the URL has none or can't be parsed. */
internal fun hostOrNull(url: String): String? = runCatching { URI(url.trim()).host }.getOrNull()
