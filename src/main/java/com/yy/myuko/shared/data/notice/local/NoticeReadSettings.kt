/*
 * Keeps per-device read flags for notices in a dedicated settings store; a notice never marked
 * reads as unread.
 */
package com.yy.myuko.shared.data.notice.local

import com.russhwolf.settings.Settings

/**
 * 通知已读状态本地设置。
 */
class NoticeReadSettings(
    settings: Settings.Factory,
    private val ownerKeyProvider: () -> String,
) {
    companion object

    private val settings: Settings = settings.create("noticeReadSettings")

    /**
     * The owner key is fetched on every call, so switching accounts changes which flags are seen.
     */
    private fun readKey(noticeId: String): String = "read.${ownerKeyProvider()}.$noticeId"

    /** Whether the current account read this notice on this device. */
    fun isRead(noticeId: String): Boolean = settings.getBoolean(readKey(noticeId), false)

    fun markRead(noticeId: String) = settings.putBoolean(readKey(noticeId), true)
}
