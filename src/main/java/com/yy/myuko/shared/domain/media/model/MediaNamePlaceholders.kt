package com.yy.myuko.shared.domain.media.model

/** Names shown where the library holds none. */
object MediaNamePlaceholders {
    /** "第N集" for episode [episodeNum]. */
    fun episodeName(episodeNum: Int): String = "第${episodeNum}集"
}
