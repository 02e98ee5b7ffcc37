/*
 * Persists popup notice display state: each notice's highest read version and last shown date (as
 * epoch days), plus one global watermark and a hasPresented flag. readHistory gathers these into a
 * PopupNoticeHistory for the given ids. rememberPresented and seedWatermark write them, and each
 * rereads the stored watermark through readHistory before writing. They replace the watermark only
 * when the new one compares greater. Both writers set hasPresented, even when seedWatermark leaves
 * the watermark as it is.
 */
package com.yy.myuko.shared.data.notice.local

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.notice.PopupNoticeHistoryStore
import com.yy.myuko.shared.domain.notice.model.PopupNotice
import com.yy.myuko.shared.domain.notice.model.PopupNoticeHistory
import com.yy.myuko.shared.domain.notice.model.PopupNoticeWatermark
import kotlinx.datetime.LocalDate
import com.yy.myuko.shared.data.notice.local.PopupNoticeSettingsKt.compareWatermarks
import com.yy.myuko.shared.data.notice.local.PopupNoticeSettingsKt.localPopupNoticeTimeComparator

/**
 * 弹窗公告本地展示状态设置器。
 */
class PopupNoticeSettings(
    factory: Settings.Factory,
) : PopupNoticeHistoryStore {
    private companion object

    private val settings: Settings = factory.create("popupNoticeSettings")

    private fun lastPresentedDateKey(paramId: String): String = "lastPresentedDate.$paramId"

    private fun readVersionKey(paramId: String): String = "readVersion.$paramId"

    override fun readHistory(noticeIds: Collection<String>): PopupNoticeHistory {
        val hasPresented = settings.getBoolean("hasPresented", false)
        // Blank ids are skipped, and ids with no stored version are left out of the map, so a
        // missing entry means never recorded rather than version zero.
        val readVersions = noticeIds.asSequence()
            .filter { it.isNotBlank() }
            .mapNotNull { noticeId ->
                settings.getIntOrNull(readVersionKey(noticeId))?.let { noticeId to it }
            }
            .toMap()
        val presentedDates = noticeIds.asSequence()
            .filter { it.isNotBlank() }
            .mapNotNull { noticeId ->
                settings.getLongOrNull(lastPresentedDateKey(noticeId))
                    ?.let { noticeId to LocalDate.fromEpochDays(it) }
            }
            .toMap()
        // The watermark exists only once a time has been stored, and its id is read alongside that
        // time.
        val watermark = settings.getLongOrNull("watermarkTime")?.let {
            PopupNoticeWatermark(
                noticeTime = it,
                noticeId = settings.getString("watermarkId", ""),
            )
        }
        return PopupNoticeHistory(
            hasPresented = hasPresented,
            readVersionsByNoticeId = readVersions,
            lastPresentedDatesByNoticeId = presentedDates,
            watermark = watermark,
        )
    }

    /**
     * 持久化单条通知的展示状态和全局 watermark。
     */
    override fun rememberPresented(
        notices: List<PopupNotice>,
        presentedDate: LocalDate,
    ) {
        // An empty list returns early, leaving hasPresented and the watermark untouched.
        if (notices.isEmpty()) {
            return
        }

        notices.forEach { notice ->
            val readVersionKey = readVersionKey(notice.id)
            // 只允许版本号递增写入。
            val currentVersion = settings.getInt(readVersionKey, 0)
            // Example: with stored version 3, an incoming 2 keeps 3 and an incoming 5 writes 5.
            // The shown date below is written either way.
            if (notice.version > currentVersion) {
                settings.putInt(readVersionKey, notice.version)
            }
            settings.putLong(lastPresentedDateKey(notice.id), presentedDate.toEpochDays())
        }

        // Passing no ids reads only the global fields, here the stored watermark.
        val localWatermark = readHistory(emptyList()).watermark
        val nextWatermark = notices
            .maxWithOrNull(localPopupNoticeTimeComparator)
            ?.let { PopupNoticeWatermark(it.noticeTime, it.id) }
        // Only a strictly greater watermark, as judged by compareWatermarks, replaces the stored
        // one, so the watermark never moves backward.
        if (nextWatermark != null && (localWatermark == null || compareWatermarks(nextWatermark, localWatermark) > 0)) {
            settings.putLong("watermarkTime", nextWatermark.noticeTime)
            settings.putString("watermarkId", nextWatermark.noticeId)
        }

        settings.putBoolean("hasPresented", true)
    }

    /**
     * 仅在 watermark 更新时记下它，不写入单条通知的展示状态。
     */
    override fun seedWatermark(watermark: PopupNoticeWatermark) {
        val localWatermark = readHistory(emptyList()).watermark
        if (localWatermark == null || compareWatermarks(watermark, localWatermark) > 0) {
            settings.putLong("watermarkTime", watermark.noticeTime)
            settings.putString("watermarkId", watermark.noticeId)
        }
        settings.putBoolean("hasPresented", true)
    }

}
