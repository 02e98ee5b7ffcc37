/*
 * Immutable state for the episode download selection screen. It holds the loaded episodes, quota,
 * login, play source, multi-select and exchange data. Its getters recompute the display lists,
 * limits and texts on every read. Displayed episodes are deduplicated by episode number, sorted
 * and split into pages of 50. Whether an episode can be selected depends on batchRejectedReasons,
 * episodeDownloadStatuses and a limit built from login state, quota and the fixed cap of 50.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.download.model.BatchEpisodeReason
import com.yy.myuko.shared.domain.download.model.DownloadEpisode
import com.yy.myuko.shared.domain.download.model.DownloadQuota
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem

@Stable
data class DownloadSelectState(
    val videoId: Long = 0L,
    val videoTitle: String = "",
    val episodes: List<DownloadEpisode> = emptyList(),
    val quota: DownloadQuota? = null,
    val isLoading: Boolean = true,
    val isEpisodeLoadFailed: Boolean = false,
    val isLoggedIn: Boolean = true,
    val isRewardedAdAvailable: Boolean = false,
    val playSources: List<VerticalPlaySourcePanelItem> = emptyList(),
    val playSourceEpisodeCounts: Map<String, Int> = emptyMap(),
    val selectedSourceCode: String? = null,
    val showPlaySourcePanel: Boolean = false,
    val showQuotaExhaustedSheet: Boolean = false,
    val quotaSheetReason: DownloadQuotaSheetReason = DownloadQuotaSheetReason.Exhausted,
    val showLoginRequiredSheet: Boolean = false,
    val cachingBadgeCount: Int = 0,
    val isMultiSelect: Boolean = false,
    val selectedEpisodeNumbers: Set<Int> = emptySet(),
    val selectedPageIndex: Int = 0,
    val batchRejectedReasons: Map<Int, BatchEpisodeReason> = emptyMap(),
    val isSubmittingDownload: Boolean = false,
    /** 按集的下载状态映射（集号 → 状态） */
    val episodeDownloadStatuses: Map<Int, EpisodeDownloadStatus> = emptyMap(),
    val pendingDownloads: Map<Int, PendingDownloadState> = emptyMap(),
    /** 画质选择弹层 */
    val qualitySheet: QualitySheetState? = null,
    /** 重下提示弹层（不完整集）：记录待重下集号 */
    val incompleteRedownloadEpisode: Int? = null,
    /** 下载失败后重试确认：记录待重试的集号 */
    val failedRetryConfirmEpisode: Int? = null,
    /** 当前可兑换的计划列表 */
    val exchangePlans: List<ExchangePlan> = emptyList(),
    val exchangeGroups: List<ExchangePlanGroup> = emptyList(),
    /** 当前金币余额 */
    val coinBalance: Long = 0L,
    /** 当前会员等级 ID */
    val currentLevelId: String? = null,
    val isExchangeDataLoading: Boolean = false,
    val exchangeDataErrorMessage: String? = null,
) {

    // ---- Derived values ----
    /** 全部集按集号去重并升序排序后的展示列表；名称为空时回退为"第N集"。 */
    val displayEpisodes: List<DownloadEpisodeUiItem>
        get() = episodes
            .distinctBy { it.episodeNumber }
            .sortedBy { it.episodeNumber }
            .map { episode ->
                val epNo = episode.episodeNumber
                val name = episode.name.ifBlank { "第${epNo}集" }
                val isVip = episode.isVip
                // Only NO_SOURCE marks the source as unavailable; other rejection reasons leave it
                // true, though selectableEpisodeNumbers still excludes them.
                val sourceAvailable = batchRejectedReasons[epNo] != BatchEpisodeReason.NO_SOURCE
                DownloadEpisodeUiItem(
                    episodeNumber = epNo,
                    name = name,
                    isVip = isVip,
                    sourceAvailable = sourceAvailable,
                    rejectionReason = batchRejectedReasons[epNo],
                )
            }

    // Pages hold 50 items each, so 120 episodes give pages of 50, 50 and 20.
    val episodePages: List<List<DownloadEpisodeUiItem>>
        get() = displayEpisodes.chunked(50)

    fun getEpisodeStatus(episodeNumber: Int): EpisodeDownloadStatus {
        // An episode missing from the map counts as None, and None is the only status that lets
        // selectableEpisodeNumbers include it.
        return episodeDownloadStatuses[episodeNumber] ?: EpisodeDownloadStatus.None
    }

    // Being logged out gives 0. A missing or unlimited quota gives 50. Otherwise the remaining
    // count is capped at 50, so remaining 3 gives 3 and remaining 80 gives 50.
    val maxSelectionCount: Int
        get() {
            if (!isLoggedIn) return 0
            if (quota == null || quota.isUnlimited) {
                return 50
            }
            return minOf(50, quota.remaining)
        }

    val playSourceSheetItems: List<VerticalPlaySourcePanelItem>
        get() = playSources.map { item ->
            val countText = playSourceEpisodeCounts[item.playerCode]
            if (countText != null) {
                // The count is padded to at least two digits: 7 shows as "07" and 120 stays "120".
                // Sources with no count keep their title unchanged.
                item.copy(title = "${item.title}（更新至第${countText.toString().padStart(2, '0')}集）")
            } else {
                item
            }
        }

    val quotaText: String
        get() = when {
            // The logged-out check comes first, so a missing quota shows the loading text only for
            // logged-in users.
            !isLoggedIn -> ""
            quota == null -> "加载中…"
            quota.isUnlimited -> "无限下载中"
            else -> "今日剩余免费下载次数：${quota.remaining} 次"
        }

    // An episode is selectable only if its source is available, it has no rejection reason and it
    // has no existing download status.
    val selectableEpisodeNumbers: Set<Int>
        get() = displayEpisodes
            .asSequence()
            .filter { item ->
                item.sourceAvailable &&
                    item.rejectionReason == null &&
                    getEpisodeStatus(item.episodeNumber) == EpisodeDownloadStatus.None
            }
            .map { it.episodeNumber }
            .toSet()

    // This reads the raw episodes, so when an episode number is duplicated the first entry wins.
    // Selected numbers with no matching episode are dropped.
    val selectedEpisodes: List<DownloadEpisode>
        get() = episodes
            .filter { it.episodeNumber in selectedEpisodeNumbers }
            .distinctBy { it.episodeNumber }
            .sortedBy { it.episodeNumber }

    val selectedSourceTitle: String
        get() = playSources
            .firstOrNull { it.playerCode == selectedSourceCode }
            ?.title ?: "默认线路"

    val selectionLimitHint: String?
        get() {
            if (!isSelectionFull) return null
            // A limit below 50 means the quota set the cap. For example, a limit of 3 shows the
            // remaining-count hint instead of the fixed 50 hint.
            return if (maxSelectionCount < 50) {
                "最多可选择剩余次数对应的 ${maxSelectionCount} 集"
            } else {
                "单次最多选择 50 集"
            }
        }

    val showBenefitActive: Boolean
        get() = isLoggedIn && quota != null && quota.vipUnlimited && !quota.isVip

    val showBenefitGuide: Boolean
        get() = isRewardedAdAvailable && isLoggedIn &&
            (quota == null || !quota.vipUnlimited)

    val visibleEpisodes: List<DownloadEpisodeUiItem>
        get() = episodePages.getOrElse(selectedPageIndex) { episodePages.firstOrNull().orEmpty() }

    // Marks a selectable, unselected episode that can't be added only because the selection limit
    // is reached.
    fun isCappedBySelectionLimit(episodeNumber: Int): Boolean =
        isSelectionFull && episodeNumber !in selectedEpisodeNumbers && episodeNumber in selectableEpisodeNumbers

    val isCurrentPageFullySelected: Boolean
        get() {
            val visibleEpisodeNumbers = visibleEpisodes.map { it.episodeNumber }
            val visibleSelectable = visibleEpisodeNumbers.filter { it in selectableEpisodeNumbers }
            val selectedOnPage = visibleSelectable.count { it in selectedEpisodeNumbers }

            // The page counts as fully selected when every selectable visible episode is selected,
            // or when at least one is and the overall limit is reached. A page with no selectable
            // episodes never counts.
            return visibleSelectable.isNotEmpty() && (
                selectedOnPage == visibleSelectable.size ||
                    (selectedOnPage > 0 && selectedEpisodeNumbers.size >= maxSelectionCount)
                )
        }

    // Needs multi-select and a positive limit, so a logged-out user (limit 0) is never full.
    val isSelectionFull: Boolean
        get() = isMultiSelect && maxSelectionCount > 0 && selectedEpisodeNumbers.size >= maxSelectionCount

    companion object
}
