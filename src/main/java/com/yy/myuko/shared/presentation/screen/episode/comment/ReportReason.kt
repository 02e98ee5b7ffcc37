package com.yy.myuko.shared.presentation.screen.episode.comment

/**
 * Why a comment, review or danmaku is reported; [reasonType] is the value sent to the server, and
 * [Other] asks the user for a description.
 */
enum class ReportReason(val reasonType: String, val label: String) {
    Spam("spam", "垃圾广告"),
    Abuse("abuse", "辱骂攻击"),
    Vulgar("vulgar", "色情低俗"),
    Spoiler("spoiler", "恶意剧透"),
    Illegal("illegal", "违法违规"),
    Other("other", "其他"),
}
