/*
 * Picks an author's display name, falling back from the nickname, to the viewer's own nickname, to
 * an id-based name.
 */
package com.yy.myuko.shared.domain.user

/**
 * 统一的作者显示名称。
 */
fun authorDisplayName(
    nickname: String,
    userId: String,
    selfId: String = "",
    selfNickname: String = ""
): String {
    if (nickname.isNotBlank()) return nickname
    if (selfId.isNotBlank() && userId == selfId && selfNickname.isNotBlank()) {
        return selfNickname
    }
    return fallbackAuthorName(userId)
}

/**
 * Id "12345678" gives 用户345678; ids of six or fewer characters are used whole.
 */
fun fallbackAuthorName(userId: String): String =
    if (userId.isBlank()) "用户" else "用户${userId.takeLast(6)}"
