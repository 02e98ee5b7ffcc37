/*
 * Keeps the selection page's per-episode statuses consistent while batch submissions are in
 * flight. Each submitted episode gets a PendingDownloadState with its line, quality code and the
 * status it had before. A start result is merged either by mergeBatchStartResult, which walks the
 * page's own previous-status map, or by mergeAsyncBatchStartResult, which matches pending records
 * by receipt number or by line and quality. reconcileDownloadStatuses then drops a pending record
 * once the local cache shows an entry for it whose dominant status has changed, and shows every
 * other pending episode as Waiting. Rejected episodes roll back through restoreDownloadStatus.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.cache.model.CacheStatus
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import com.yy.myuko.shared.domain.download.model.BatchDownloadRequest
import com.yy.myuko.shared.domain.download.model.BatchDownloadStartResult
import com.yy.myuko.shared.domain.download.model.BatchEpisodeReason
import com.yy.myuko.shared.domain.download.model.DownloadQuota
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus

/**
 * 已提交、尚未在本地缓存里出现的一集：提交时的线路与清晰度，以及提交前的状态（失败时回滚用）。
 * [submissionId] 在拿到提交回执后才有。
 */
data class PendingDownloadState(
    val episodeNum: Int,
    val playerCode: String,
    val qualityCode: String,
    val previousStatus: EpisodeDownloadStatus,
    val submissionId: String? = null,
) {
    /** 属于这次提交：回执号相同；回执未到时按线路与清晰度认。 */
    fun matches(submissionId: String, request: BatchDownloadRequest): Boolean =
        if (this.submissionId != null) {
            // Once a receipt number is stored, only that receipt matches, even when another
            // submission uses the same line and quality.
            this.submissionId == submissionId
        } else {
            // Before the receipt arrives, any submission with the same line and quality code
            // counts as this one.
            playerCode == request.playerCode && qualityCode == request.quality.code
        }

    /** 本地缓存已有这次提交建出的条目：同线路同清晰度，且状态已不是提交前的状态。 */
    fun isSettledBy(entries: List<CachedEpisodeEntry>): Boolean {
        // Entries of the same episode under another line or quality are ignored, so an older cache
        // in a different quality never settles this submission.
        val own = entries.filter {
            it.episodeNum == episodeNum && it.playerCode == playerCode && it.quality.code == qualityCode
        }
        // For example, with previous Failed and an own entry still FAILED, the record stays
        // pending; once that entry turns WAITING, Waiting differs from Failed and the record
        // settles. A previous None settles on any own entry, because toStatus never yields None.
        return own.isNotEmpty() && selectDominantEpisodeStatus(own) != previousStatus
    }
}

/** 对账结果：展示状态与仍在等待缓存条目的提交。 */
data class DownloadStatusReconciliation(
    val statuses: Map<Int, EpisodeDownloadStatus>,
    val remainingPendingDownloads: Map<Int, PendingDownloadState>,
)

/** 一集的本地状态（同集可有多条线路/清晰度）：能播的优先，其次进行中的，失败排最后。 */
fun selectDominantEpisodeStatus(entries: List<CachedEpisodeEntry>): EpisodeDownloadStatus {
    /**
     * Downloading always carries progress 0f here; the entry's own progress is not read.
     */
    fun CachedEpisodeEntry.toStatus(): EpisodeDownloadStatus = when (status) {
        CacheStatus.COMPLETED -> if (isIncomplete) EpisodeDownloadStatus.Incomplete else EpisodeDownloadStatus.Downloaded
        CacheStatus.DOWNLOADING -> EpisodeDownloadStatus.Downloading(0f)
        CacheStatus.WAITING -> EpisodeDownloadStatus.Waiting
        CacheStatus.PAUSED -> EpisodeDownloadStatus.Paused
        CacheStatus.FAILED -> EpisodeDownloadStatus.Failed
    }
    /**
     * The lowest rank wins. For example, PAUSED beside COMPLETED-but-incomplete gives Paused (3
     * beats 4), and COMPLETED beside FAILED gives Downloaded.
     */
    fun EpisodeDownloadStatus.rank(): Int = when (this) {
        EpisodeDownloadStatus.Downloaded -> 0
        is EpisodeDownloadStatus.Downloading -> 1
        EpisodeDownloadStatus.Waiting -> 2
        EpisodeDownloadStatus.Paused -> 3
        EpisodeDownloadStatus.Incomplete -> 4
        EpisodeDownloadStatus.Failed -> 5
        EpisodeDownloadStatus.None -> 6
    }
    /**
     * An empty list gives None, which is the only way None is produced here.
     */
    return entries.map { it.toStatus() }.minByOrNull { it.rank() } ?: EpisodeDownloadStatus.None
}

/**
 * 缓存快照与待定提交对账：快照已体现的提交不再待定，其余待定集仍显示等待中。
 */
fun reconcileDownloadStatuses(
    cachedStatuses: Map<Int, EpisodeDownloadStatus>,
    entries: List<CachedEpisodeEntry>,
    pendingDownloads: Map<Int, PendingDownloadState>,
): DownloadStatusReconciliation {
    val remaining = pendingDownloads.filterValues { !it.isSettledBy(entries) }
    // Map plus gives the right side precedence, so a pending episode shows Waiting even when
    // cachedStatuses holds another status for it, such as Failed from an older entry.
    return DownloadStatusReconciliation(
        statuses = cachedStatuses + remaining.mapValues { EpisodeDownloadStatus.Waiting },
        remainingPendingDownloads = remaining,
    )
}

/** 回滚一集的状态；None 即去掉该集的记录。 */
fun restoreDownloadStatus(
    statuses: Map<Int, EpisodeDownloadStatus>,
    episodeNum: Int,
    status: EpisodeDownloadStatus,
): Map<Int, EpisodeDownloadStatus> =
    if (status == EpisodeDownloadStatus.None) statuses - episodeNum else statuses + (episodeNum to status)

/**
 * 选中或取消 [episodes]（按给出的顺序）：只选可选的集，且总数不超过 [maxSelectionCount]。
 */
fun updateSelectedEpisodes(
    selectedEpisodeNumbers: Set<Int>,
    episodes: List<Int>,
    selectableEpisodeNumbers: Set<Int>,
    selected: Boolean,
    maxSelectionCount: Int,
): Set<Int> {
    // The input set is copied, so the caller's set is not changed, and a LinkedHashSet keeps the
    // order of insertion.
    val result = LinkedHashSet(selectedEpisodeNumbers)
    if (!selected) {
        // Deselecting ignores both selectability and the cap.
        result.removeAll(episodes.toSet())
        return result
    }
    for (episodeNum in episodes) {
        // Episodes already selected count toward the cap, and unselectable ones are skipped
        // without using a slot. For example, with a cap of 3, two already selected and [5, 6, 7]
        // all selectable, only 5 is added.
        if (result.size >= maxSelectionCount) break
        if (episodeNum in selectableEpisodeNumbers) result.add(episodeNum)
    }
    return result
}

/** 不可选/不可下载的集点击后的说明。 */
fun unavailableEpisodeMessage(state: DownloadSelectState, episodeNum: Int): String {
    val item = state.displayEpisodes.firstOrNull { it.episodeNumber == episodeNum }
    return when {
        // An episode missing from displayEpisodes is treated like one with no source.
        item == null || !item.sourceAvailable -> "该集暂无可缓存的资源"
        item.rejectionReason == BatchEpisodeReason.ALREADY_DOWNLOADED -> "该集已缓存"
        item.rejectionReason == BatchEpisodeReason.QUOTA_EXHAUSTED -> "今日缓存次数已用完"
        item.rejectionReason != null -> "该集暂不能缓存"
        else -> when (state.getEpisodeStatus(episodeNum)) {
            EpisodeDownloadStatus.Downloaded -> "该集已缓存"
            // An episode that has a source, no rejection reason and status None is read as one
            // blocked by the selection cap.
            EpisodeDownloadStatus.None -> "已达本次可选上限"
            else -> "该集已在缓存列表中"
        }
    }
}

/** 重试会扣次数：不是无限额度（额度未知时按扣次处理）。 */
fun downloadRetryWillCharge(quota: DownloadQuota?): Boolean = quota == null || !quota.isUnlimited

/** 与待定提交相冲突：本次提交的某集正等待另一次提交。 */
fun DownloadSelectState.hasConflictingPendingSubmission(
    submissionId: String,
    request: BatchDownloadRequest,
): Boolean = request.episodes.any { episode ->
    pendingDownloads[episode.episodeNum]?.let { !it.matches(submissionId, request) } ?: false
}

/**
 * 应用本页提交的启动结果：入队的集保持等待并记下回执号，被拒的集回滚并记下原因；
 * 有集入队时退出多选。
 */
fun DownloadSelectState.mergeBatchStartResult(
    result: BatchDownloadStartResult,
    previousStatuses: Map<Int, EpisodeDownloadStatus>,
    submissionId: String,
): DownloadSelectState {
    val accepted = result.acceptedEpisodes.toSet()
    var statuses = episodeDownloadStatuses
    var pending = pendingDownloads
    // Only episodes in previousStatuses are walked, so an accepted episode that is missing from
    // that map is left untouched.
    for ((episodeNum, previous) in previousStatuses) {
        if (episodeNum in accepted) {
            // An accepted episode keeps its Waiting status, and only its pending record gains the
            // receipt; without a pending record nothing is added.
            pending[episodeNum]?.let { pending = pending + (episodeNum to it.copy(submissionId = submissionId)) }
        } else {
            statuses = restoreDownloadStatus(statuses, episodeNum, previous)
            pending = pending - episodeNum
        }
    }
    // Any acceptance leaves multi-select and clears the selection. For example, with 3 submitted
    // and 1 accepted, the page exits multi-select and the other 2 roll back.
    return copy(
        isSubmittingDownload = false,
        episodeDownloadStatuses = statuses,
        pendingDownloads = pending,
        batchRejectedReasons = batchRejectedReasons + result.rejectedEpisodes,
        isMultiSelect = isMultiSelect && accepted.isEmpty(),
        selectedEpisodeNumbers = if (accepted.isEmpty()) selectedEpisodeNumbers else emptySet(),
    )
}

/**
 * 应用后台送达的提交结果（提交时页面可能已离开）：入队的集等待缓存条目，被拒的集按待定记录回滚。
 */
fun DownloadSelectState.mergeAsyncBatchStartResult(
    submissionId: String,
    request: BatchDownloadRequest,
    result: BatchDownloadStartResult,
): DownloadSelectState {
    val accepted = result.acceptedEpisodes.toSet()
    var statuses = episodeDownloadStatuses
    var pending = pendingDownloads
    for (episode in request.episodes) {
        val episodeNum = episode.episodeNum
        // A pending record made by another submission is not this result's own, so it is neither
        // reused nor rolled back.
        val own = pending[episodeNum]?.takeIf { it.matches(submissionId, request) }
        if (episodeNum in accepted) {
            // The pre-submission status comes from the own record when there is one, otherwise
            // from what is shown now, so a later rollback returns to the earlier status.
            val previous = own?.previousStatus ?: getEpisodeStatus(episodeNum)
            // This replaces any other submission's pending record for the episode, because this
            // receipt is now the one awaiting a cache entry.
            pending = pending + (
                episodeNum to PendingDownloadState(
                    episodeNum, request.playerCode, request.quality.code, previous, submissionId,
                )
                )
            statuses = statuses + (episodeNum to EpisodeDownloadStatus.Waiting)
        } else if (own != null) {
            statuses = restoreDownloadStatus(statuses, episodeNum, own.previousStatus)
            pending = pending - episodeNum
        }
    }
    // Unlike mergeBatchStartResult, this leaves isSubmittingDownload, multi-select and the
    // selection unchanged, because the page may no longer be the one that submitted.
    return copy(
        episodeDownloadStatuses = statuses,
        pendingDownloads = pending,
        batchRejectedReasons = batchRejectedReasons + result.rejectedEpisodes,
    )
}

/**
 * The cache part as a batch order knows it: a batch part is tracked under the part id of its cache
 * entry ([com.yy.myuko.shared.domain.download.BatchDownloadControl.retryClaimedBatchPart] answers
 * false for a part that no order holds).
 */
val CachedEpisodeEntry.batchPartId: Long? get() = partId
