/*
 * Maps a notice type string from the server to an enum, with one fallback entry for any string no
 * other entry matches.
 */
package com.yy.myuko.shared.domain.notification.model

/**
 * 通知类型；[value] 为服务端取值，未知取值为 [UNKNOWN]。
 */
enum class NoticeType(val value: String) {
    REPLY("reply"),
    LIKE("like"),
    SUBSCRIPTION("subscribe"),
    SYSTEM("system"),
    FEEDBACK_THREAD("feedback_thread"),
    FEEDBACK_MESSAGE("feedback_message"),
    SOCIAL_PM("social_pm"),
    UNKNOWN("");

    companion object {
        /**
         * UNKNOWN is left out of the search, so it is returned only as the fallback. Matching is
         * exact and case-sensitive, so "Reply" gives UNKNOWN.
         */
        fun from(value: String): NoticeType = entries.firstOrNull { it != UNKNOWN && it.value == value } ?: UNKNOWN
    }
}
