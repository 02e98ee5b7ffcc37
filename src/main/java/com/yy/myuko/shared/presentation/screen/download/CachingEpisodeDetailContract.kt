/*
 * State, actions and effects of the caching-episode page (CachingEpisodeDetailViewModel), with the
 * helpers its view model uses: the retry gate, the per-part speed tracker, status texts and the
 * concurrency rights load.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Stable
import com.yy.myuko.business.base.rdic.isRdicOpNotRegistered
import com.yy.myuko.business.videodownload.DownloadErrorMarkers
import com.yy.myuko.shared.domain.cache.usecase.DeleteDownloadedEpisodesUseCase
import com.yy.myuko.shared.domain.download.downloadTraceLogger
import com.yy.myuko.shared.domain.download.usecase.PauseCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.ResumeCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.RetryExhaustedFailure
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyPreference
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRightsRepository
import com.yy.myuko.shared.domain.membership.cappedToClientMax
import com.yy.myuko.shared.domain.membership.model.MembershipLevel

@Stable
data class CachingEpisodeDetailState(
    val episodes: List<CachingEpisodeUi> = emptyList(),
    val selectedId: Long? = null,
    val storageFooter: String = "",
    val retryingPartIds: Set<Long> = emptySet(),
    /** 超出免费重试次数、等待确认的分集 */
    val confirmRetryPartId: Long? = null,
    val message: String? = null,
    val isEditMode: Boolean = false,
    val selectedCachingPartIds: Set<Long> = emptySet(),
    val batchOrderUnavailable: Boolean = false,
    val downloadConcurrency: DownloadConcurrencyUi = DownloadConcurrencyUi.Loading,
    val showDownloadConcurrencySheet: Boolean = false,
    val downloadConcurrencySelected: Boolean = false,
) {
    /** 列表头的批量动作，随当前列表而定 */
    val bulkAction: CachingBulkAction? get() = cachingBulkActionOf(episodes)
}

sealed interface CachingEpisodeDetailAction {
    data class UpdateEpisodes(val episodes: List<CachingEpisodeUi>) : CachingEpisodeDetailAction
    data class EpisodeClicked(val episodeId: Long) : CachingEpisodeDetailAction
    data object BulkActionClicked : CachingEpisodeDetailAction
    data class UpdateStorageFooter(val footer: String) : CachingEpisodeDetailAction
    data class RetryPrechecked(val partId: Long) : CachingEpisodeDetailAction
    data class ConfirmRetry(val partId: Long) : CachingEpisodeDetailAction
    data class RetryCompleted(val partId: Long, val errorMessage: String?) : CachingEpisodeDetailAction
    data object EnterEditMode : CachingEpisodeDetailAction
    data object ExitEditMode : CachingEpisodeDetailAction
    data class ToggleEpisodeSelection(val partId: Long) : CachingEpisodeDetailAction
    data class ToggleSelectAll(val selected: Boolean) : CachingEpisodeDetailAction
    data object RequestDelete : CachingEpisodeDetailAction
    data class ConfirmDelete(val partIds: Set<Long>) : CachingEpisodeDetailAction
}

sealed interface CachingEpisodeDetailEffect {
    data class ShowMessage(val message: String) : CachingEpisodeDetailEffect
    data object ShowDeleteConfirmDialog : CachingEpisodeDetailEffect
    data class DownloadConcurrencySelected(val message: String) : CachingEpisodeDetailEffect
    data class DownloadConcurrencyHint(val message: String) : CachingEpisodeDetailEffect
    data class ShowVipExchange(val levelId: String?) : CachingEpisodeDetailEffect
}

/** 缓存中失败卡重试前的检查结论 */
enum class CachingRetryGate { PROCEED, CONFIRM_OVER_LIMIT, BLOCK_SPACE_SHORTAGE }

const val CACHE_SPACE_SHORTAGE_MESSAGE = "存储空间不足，请清理后继续"

/**
 * A failure from full storage is only retried when space is no longer short; a failure the
 * download gave up on after all its automatic retries asks first; others proceed.
 */
suspend fun checkFailedDownloadRetryGate(
    errorMessages: List<String?>,
    hasSpaceShortage: suspend () -> Boolean,
): CachingRetryGate = when {
    errorMessages.any { classifyDownloadFailure(it) == DownloadFailureReason.STORAGE_FULL } &&
        hasSpaceShortage() -> CachingRetryGate.BLOCK_SPACE_SHORTAGE
    errorMessages.any { RetryExhaustedFailure.isRetryExhaustedMessage(it) } ->
        CachingRetryGate.CONFIRM_OVER_LIMIT
    else -> CachingRetryGate.PROCEED
}

/** 分集状态文案：失败时给出原因，其余按状态 */
fun downloadStatusText(status: String, errorMessage: String?): String = when (status) {
    "DOWNLOADING", "PROBING" -> "缓存中"
    "PAUSED" -> if (DownloadErrorMarkers.isQueuedWhilePaused(errorMessage)) "排队中" else "已暂停"
    "QUEUED", "PENDING", "WAITING_CREDENTIAL" -> "排队中"
    "FAILED" -> downloadFailureText(errorMessage)
    "COMPLETED" -> "已完成"
    else -> ""
}

fun downloadConcurrencySelectedHint(selected: Int): String = "已设置同时缓存${selected}个"

/**
 * Bytes per second of each part, from the downloaded bytes between two samples. A part that is not
 * transferring, or has no earlier sample, has no speed.
 */
class DownloadSpeedTracker {
    private class Sample(val bytes: Long, val atMs: Long, val speed: Long?)

    private val samples = HashMap<Long, Sample>()

    @Synchronized
    fun sample(partId: Long, downloadedBytes: Long, updatedAt: Long, transferring: Boolean, nowMs: Long): Long? {
        if (!transferring) {
            samples.remove(partId)
            return null
        }
        val last = samples[partId]
        val speed = when {
            last == null -> null
            // The same row seen again (another part changed): keep the last speed.
            updatedAt <= last.atMs -> last.speed
            else -> ((downloadedBytes - last.bytes).coerceAtLeast(0L) * 1000L) / (updatedAt - last.atMs)
        }
        if (last == null || updatedAt > last.atMs) samples[partId] = Sample(downloadedBytes, updatedAt, speed)
        return speed
    }

    @Synchronized
    fun clearSpeeds() {
        samples.clear()
    }
}

/**
 * The account's rights, capped to the client's range and merged with a pending local choice; null
 * when the server could not be read.
 */
suspend fun DownloadConcurrencyRightsRepository.loadRights(
    preference: DownloadConcurrencyPreference,
): DownloadConcurrencyRights? = fetch().fold(
    ifLeft = { error ->
        downloadTraceLogger.w { "同时缓存数量读取失败 opNotRegistered=${error.isRdicOpNotRegistered()} error=$error" }
        null
    },
    ifRight = { rights ->
        preference.applyFetched(rights.cappedToClientMax()).also {
            preference.syncPendingInBackground("cachingDetailEntry")
        }
    },
)

/** Level code of a membership level: its rank (the free level is 0). */
val MembershipLevel.levelCode: Int get() = orderNo

/** A caching row's id is its part id. */
val CachingEpisodeUi.id: Long get() = partId

/** Pauses the pausable rows, idle ones first (see [runCachingBulkAction]). */
suspend operator fun PauseCachingEpisodeUseCase.invoke(episodes: List<CachingEpisodeUi>) =
    runCachingBulkAction(CachingBulkAction.PAUSE_ALL, episodes, { invoke(it) }, { })

/** Resumes the paused rows in list order (see [runCachingBulkAction]). */
suspend operator fun ResumeCachingEpisodeUseCase.invoke(episodes: List<CachingEpisodeUi>) =
    runCachingBulkAction(CachingBulkAction.START_ALL, episodes, { }, { invoke(it) })

/** Deletes the parts of the given rows. */
suspend operator fun DeleteDownloadedEpisodesUseCase.invoke(episodes: List<CachingEpisodeUi>) =
    invoke(episodes.map { it.partId }.toSet())
