/*
 * Loads the episode's video engagement data into the Active state and decides when to load it
 * again. Two extension properties classify the Active state for network recovery and for retry.
 * The recovery installer watches connectivity and, after an offline-then-online change, dispatches
 * RefreshVideoEngagement. The other installer handles that action and state entry through
 * loadVideoEngagement. One shared EngagementRequestOrder per installer tags each request, so a
 * superseded result can leave state unchanged. refreshVideoEngagementOnReload lets a retry path
 * dispatch the same action.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.engagement.error.EngagementError
import com.yy.myuko.shared.domain.engagement.model.VideoEngagement
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.isDetailFullPageNetworkFailed
import com.yy.myuko.shared.presentation.screen.episode.isDetailLowerHalfLoadFailed
import com.yy.myuko.shared.presentation.screen.episode.isDetailPendingRemoteUpgrade
import com.yy.myuko.shared.presentation.screen.episode.isDetailSnapshotStale
import com.yy.myuko.shared.presentation.screen.episode.isRemoteUpgradeReloadAllowed
import com.yy.myuko.shared.presentation.screen.episode.withVideoDetailEngagement
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.transformLatest

/**
 * 详情互动数据刷新（按 videoId 对齐）。
 */

// region ── 互动数据刷新 ──

/**
 * 播放中、详情快照待升级或已过期、且详情未失败时，网络恢复后只需刷新互动数据。
 */
val EpisodeState.Active.needsEngagementOnlyRefreshOnRecovery: Boolean
    get() = playback !is PlaybackState.Idle &&
        playback !is PlaybackState.Error &&
        (isDetailPendingRemoteUpgrade || isDetailSnapshotStale) &&
        !isDetailLowerHalfLoadFailed &&
        !isDetailFullPageNetworkFailed

/**
 * 重试加载时是否需要同时刷新互动数据。
 */
val EpisodeState.Active.needsEngagementRefreshOnReload: Boolean
    get() = isDetailLowerHalfLoadFailed || isRemoteUpgradeReloadAllowed || isDetailFullPageNetworkFailed

/**
 * 播放中网络从离线恢复后（延迟 [refreshDelayMillis]）刷新互动数据。
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installEngagementRefreshOnRecoveryWhilePlaying(
    isOnline: Flow<Boolean>,
    refreshDelayMillis: Long = 800L,
    onRefresh: () -> Unit = {},
    dispatchAction: (EpisodeAction) -> Unit,
) {
    // 记录是否出现过离线
    val offlineSeen = MutableStateFlow(false)
    // offlineSeen is reset once a refresh is dispatched, so only a recovery after a new offline
    // value can trigger another refresh.
    collectWhileInStateEffect(isOnline) { _, online ->
        if (!online) {
            // Only online values arriving after this point can trigger a refresh; the flag is
            // cleared only by the refresh collector below, not by later online values.
            offlineSeen.value = true
        }
    }
    // The recovery collector runs only while this condition holds, so an offline-then-online
    // sequence while idle, errored or with a failed detail page dispatches nothing.
    condition({ it.isScreenActive && it.needsEngagementOnlyRefreshOnRecovery }) {
        collectWhileInStateEffect(
            isOnline.distinctUntilChanged().transformLatest { online ->
                if (online && offlineSeen.value) {
                    // transformLatest cancels this pending delay when a newer distinct value
                    // arrives. For example, going online and then offline again within 800 ms
                    // emits nothing, and offlineSeen stays true for the next recovery.
                    delay(refreshDelayMillis)
                    emit(online)
                }
            },
        ) { _, _ ->
            offlineSeen.value = false
            // offlineSeen is cleared before dispatch, so a repeated online value does not fire a
            // second refresh.
            onRefresh()
            dispatchAction(EpisodeAction.RefreshVideoEngagement)
        }
    }
}

/**
 * 进入状态及收到 [EpisodeAction.RefreshVideoEngagement] 时加载互动数据。
 */
fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installVideoEngagementRefresh(
    loadEngagement: suspend (String) -> Either<EngagementError, List<VideoEngagement>>,
    localFavoriteStatus: (String) -> FavoriteStatus?,
    onLoadFailed: (EngagementError) -> Unit,
) {
    // This order object is shared by the entry load and every action-triggered load, so concurrent
    // requests can be compared against each other.
    val order = EngagementRequestOrder()
    onEnter { state ->
        loadVideoEngagement(state, order, loadEngagement, localFavoriteStatus, onLoadFailed)
    }
    on<EpisodeAction.RefreshVideoEngagement>(ExecutionPolicy.CancelPrevious) { _, state ->
        loadVideoEngagement(state, order, loadEngagement, localFavoriteStatus, onLoadFailed)
    }
}

/**
 * 加载/刷新成功立即写入状态；失败时仅用本地收藏状态兜底。
 */
private suspend fun loadVideoEngagement(
    state: ChangeableState<EpisodeState.Active>,
    order: EngagementRequestOrder,
    loadEngagement: suspend (String) -> Either<EngagementError, List<VideoEngagement>>,
    localFavoriteStatus: (String) -> FavoriteStatus?,
    onLoadFailed: (EngagementError) -> Unit,
): ChangedState<EpisodeState> {
    val videoId = state.snapshot.videoId
    // The id is taken before the suspend call, so a later request always has a newer id than one
    // still in flight.
    val requestId = order.next()
    return when (val result = loadEngagement(videoId)) {
        is Either.Right -> {
            // A response without an item for this videoId leaves state untouched, and
            // acceptSuccess is not consulted in that case.
            val engagement = result.value.find { it.videoId == videoId } ?: return state.noChange()
            // If order rejects this requestId, the result is discarded instead of overwriting data
            // written by another request.
            if (!order.acceptSuccess(requestId)) return state.noChange()
            state.mutate { withVideoDetailEngagement(this, engagement) }
        }
        is Either.Left -> {
            // 失败时不清零已加载的互动数据，仅用本地收藏兜底
            onLoadFailed(result.value)
            // When there is no local favorite record, the failure leaves both the engagement data
            // and favoriteState unchanged.
            val local = localFavoriteStatus(videoId) ?: return state.noChange()
            // A failed request that order reports as stale must not overwrite favoriteState
            // written by a newer request.
            if (order.isStale(requestId)) return state.noChange()
            state.mutate {
                copy(
                    favoriteState = favoriteState.copy(
                        isFavorited = local.isFavorited,
                        favoriteId = local.favoriteId,
                        isLoading = false,
                    ),
                )
            }
        }
    }
}

/**
 * 重试加载：按 [needsEngagementRefreshOnReload] 投递互动刷新；已知离线时跳过。
 *
 * @return true 表示已投递 [EpisodeAction.RefreshVideoEngagement]
 */
internal suspend fun refreshVideoEngagementOnReload(
    active: EpisodeState.Active,
    isOnline: Flow<Boolean>,
    dispatchAction: (EpisodeAction) -> Unit,
): Boolean {
    if (!active.needsEngagementRefreshOnReload) return false
    // Only an explicit false first value skips the dispatch; a null from an empty flow, or a true
    // value, still dispatches.
    if (isOnline.firstOrNull() == false) return false
    dispatchAction(EpisodeAction.RefreshVideoEngagement)
    return true
}
// endregion
