package com.yy.myuko.feature.danmaku.api

/** Where a danmaku shows: scrolling from right to left ([NORMAL]) or fixed at the top or bottom. */
enum class DanmakuLocation { TOP, BOTTOM, NORMAL }

/** What a danmaku shows and when: [playTimeMillis] is its position in the video, [color] ARGB. */
data class DanmakuContent(
    val playTimeMillis: Long,
    val color: Int,
    val content: String,
    val location: DanmakuLocation,
)

data class DanmakuInfo(
    val id: String,
    val content: DanmakuContent,
    val isSelf: Boolean = false,
    val canReport: Boolean = false,
    val canBlock: Boolean = false,
    val reportableTarget: Boolean = false,
) {
    val text: String get() = content.content
    val playTimeMillis: Long get() = content.playTimeMillis
    val location: DanmakuLocation get() = content.location
}

/** Emitted by [DanmakuSession.getEvents]. */
sealed interface DanmakuEvent {
    /** One danmaku reached its play time. */
    data class Add(val danmaku: DanmakuInfo) : DanmakuEvent

    /** The position jumped: the host shows [list] as it would look at [playTimeMillis]. */
    data class Repopulate(val list: List<DanmakuInfo>, val playTimeMillis: Long) : DanmakuEvent
}
