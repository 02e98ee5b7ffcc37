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

    /**
     * All keys live in the separate "noticeReadSettings" store.
     */
    private val settings: Settings = settings.create("noticeReadSettings")
}
