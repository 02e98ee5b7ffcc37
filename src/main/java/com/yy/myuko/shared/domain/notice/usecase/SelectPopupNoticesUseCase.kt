/*
 * Builds a popup plan from the fetched notice list, the stored history for those notices and
 * today's date. Each notice's push frequency decides whether it is due. OnChange notices are gated
 * by read versions and a watermark. The due and launch sets are then merged and cut to five by the
 * helpers beside this class. The plan holds the launch popups, the unread notices whose current
 * version the history already counts as read, and a new watermark only when none could be found.
 */
package com.yy.myuko.shared.domain.notice.usecase

import com.yy.myuko.shared.domain.notice.PopupNoticeHistoryStore
import com.yy.myuko.shared.domain.notice.model.PopupNotice
import com.yy.myuko.shared.domain.notice.model.PopupNoticeList
import com.yy.myuko.shared.domain.notice.model.PopupNoticePlan
import com.yy.myuko.shared.domain.notice.model.PopupNoticePushFrequency
import com.yy.myuko.shared.domain.notice.model.PopupNoticeWatermark

import kotlinx.datetime.LocalDate

public class SelectPopupNoticesUseCase(
  private val historyStore: PopupNoticeHistoryStore,
) {
  public operator fun invoke(result: PopupNoticeList, today: LocalDate = currentPopupNoticeDate()): PopupNoticePlan {
    // History is read only for the ids in this list. A missing read version counts as 0, so every
    // notice with version 1 or more is unread by history.
    val history = historyStore.readHistory(result.notices.map(PopupNotice::id))
    val firstLaunch = !history.hasPresented
    val due = result.notices.filter { notice ->
      when (notice.pushFrequency) {
        PopupNoticePushFrequency.DailyOnce -> history.lastPresentedDates[notice.id] != today
        PopupNoticePushFrequency.EveryOpen -> true
        PopupNoticePushFrequency.OnChange -> false
      }
    }
    val changed = result.notices
      .filter { notice ->
        notice.pushFrequency == PopupNoticePushFrequency.OnChange &&
          (firstLaunch || !notice.read) &&
          (history.readVersions[notice.id] ?: 0) < notice.version
      }
    val watermark: PopupNoticeWatermark?
    val launchCandidates = when {
      // On first launch, top changed notices are not trimmed here. Without any top notice, only
      // the single newest changed notice shows.
      firstLaunch -> {
        val tops = changed.filter(PopupNotice::isTop)
        watermark = null
        tops.ifEmpty { listOfNotNull(changed.maxWithOrNull(domainPopupNoticeTimeComparator)) }
      }
      else -> {
        // A stored watermark wins over the newest notice that is already read.
        val readLatest = result.notices
          .filter { notice -> notice.read || (history.readVersions[notice.id] ?: 0) >= notice.version }
          .maxWithOrNull(domainPopupNoticeTimeComparator)
          ?.let { notice -> PopupNoticeWatermark(notice.noticeTime, notice.id) }
        val watermarkSource = history.watermark ?: readLatest
        when {
          // With neither a stored watermark nor any read notice, nothing pops up and the newest
          // notice becomes the returned watermark.
          watermarkSource == null -> {
            val latest = result.notices.maxWithOrNull(domainPopupNoticeTimeComparator)
            watermark = latest?.let { PopupNoticeWatermark(it.noticeTime, it.id) }
            emptyList()
          }
          else -> {
            watermark = null
            changed.filter { notice -> notice.isAfter(watermarkSource) }
          }
        }
      }
    }
    val rawLaunchPopups = if (firstLaunch) launchCandidates else launchCandidates.latestLimited()
    val plannedIds = (due + rawLaunchPopups).map(PopupNotice::id).toSet()
    // Due notices share the popup budget with the launch popups.
    val launchPopups = if (due.isEmpty()) rawLaunchPopups else result.notices.filter { it.id in plannedIds }.latestLimited()
    val launchIds = launchPopups.map(PopupNotice::id).toSet()
    // A DailyOnce notice lands here only after being shown today with its version already read,
    // and an OnChange notice only when its read version is current.
    val launchDetails = result.notices.filter { notice ->
      !notice.read && notice.id !in launchIds && when (notice.pushFrequency) {
        PopupNoticePushFrequency.DailyOnce -> {
          history.lastPresentedDates[notice.id] == today &&
            (history.readVersions[notice.id] ?: 0) >= notice.version
        }
        PopupNoticePushFrequency.EveryOpen -> false
        PopupNoticePushFrequency.OnChange -> (history.readVersions[notice.id] ?: 0) >= notice.version
      }
    }
    return PopupNoticePlan(launchPopups, launchDetails, watermark)
  }
}
