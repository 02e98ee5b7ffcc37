/*
 * Parses the server's label for who sent a session's last message into an enum.
 */
package com.yy.myuko.shared.domain.notification.model

/**
 * 会话最后一条消息的来源；未知或空取值为 [UNSPECIFIED]。
 */
enum class SessionLastMessageSource(val value: String) {
    UNSPECIFIED(""),
    USER("user"),
    USER_FALLBACK("user_fallback"),
    STAFF("staff"),
    SYSTEM("system");

    companion object {
        /**
         * Unlike NoticeType.from, UNSPECIFIED takes part in the search, so "" matches it directly;
         * any other unmatched string falls back to it as well.
         */
        fun from(value: String): SessionLastMessageSource =
            entries.firstOrNull { it.value == value } ?: UNSPECIFIED
    }
}
