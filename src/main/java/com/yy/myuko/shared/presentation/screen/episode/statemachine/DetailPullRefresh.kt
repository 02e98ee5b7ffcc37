/*
 * Handles pull-to-refresh on the episode detail tab inside a FlowRedux state machine. A plan
 * derived from the current state turns a pull into a full RetryLoad, a silent refresh or nothing.
 * The silent path sets isDetailPullRefreshing. Entering that condition runs one fetch of the
 * detail and, when the active source is remote, of its episodes, and keeps the indicator up for at
 * least minIndicatorMs. The result is merged only if the video id and load epoch still match the
 * snapshot taken at the start. When refreshed episodes change the active catalog, the earlier
 * catalog is kept as a baseline so that episodes new to playback can trigger a remote-upgrade
 * reload.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import arrow.core.Either
import app.dispatch.getExceptionSimpleName
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesResult
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.error.isNetworkFailure
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.presentation.screen.episode.DetailOrigin
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.PlayCatalogState
import com.yy.myuko.shared.presentation.screen.episode.VideoDetailState
import com.yy.myuko.shared.presentation.screen.episode.getActivePlayerCode
import com.yy.myuko.shared.presentation.screen.episode.getCurrentCatalog
import com.yy.myuko.shared.presentation.screen.episode.isDetailRemoved
import com.yy.myuko.shared.presentation.screen.episode.isLoading
import com.yy.myuko.shared.presentation.screen.episode.isRemoteUpgradeReloadAllowed
import com.yy.myuko.shared.presentation.screen.episode.reloadForRemoteUpgrade
import com.yy.myuko.shared.presentation.screen.episode.withAvailablePlayerCodes
import com.yy.myuko.shared.presentation.screen.episode.mapper.mergeRemoteIntoLocal
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.toast.ToastMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/** 是否处于加载中或详情下拉刷新中。 */
internal fun EpisodeState.isDetailTabRefreshing(): Boolean =
    isLoading || (this as? EpisodeState.Active)?.isDetailPullRefreshing == true

/**
 * Merges a finished refresh into the latest state. It returns current unchanged when the detail
 * fetch gave nothing usable, when the detail is not Success, when the result is stale, or when the
 * detail was removed on the server.
 */
private fun applyDetailPullRefresh(
    current: EpisodeState.Active,
    start: EpisodeState.Active,
    result: DetailPullRefreshResult,
): EpisodeState.Active {
    // A null detail (offline) or a Left writes nothing here, but the caller still clears the
    // refreshing flag on the returned state.
    val detailSuccess = result.detail?.getOrNull() ?: return current
    val detailState = current.videoDetail as? VideoDetailState.Success ?: return current
    // 请求期间若已切换词条或开启新一轮加载，丢弃过期结果，避免写回旧视频数据。
    if (current.videoId != start.videoId || current.loadEpoch != start.loadEpoch) {
        return current
    }
    // A detail marked as removed on the server keeps its local content instead of being
    // overwritten by remote data.
    if (detailState.removedOnServer) return current

    val mergedDetail =
        mergeRemoteIntoLocal(
            local = detailState.detail,
            remote = detailSuccess,
            sharePlayerCode = activePlayerCodeOrNull(current),
        ).copy(
            // 保留本地标签，不被远程结果覆盖。
            tags = detailState.detail.tags,
        )
    // The play catalog's available player codes follow the merged detail, so sources dropped or
    // added remotely show up in the catalog.
    val localPlayCatalog = withAvailablePlayerCodes(current.playCatalog, mergedDetail.availablePlayerCodes)
    var updated =
        current.copy(
            videoDetail =
                detailState.copy(
                    detail = mergedDetail,
                ),
            playCatalog = localPlayCatalog,
        )
    // Episodes are applied after the catalog update, so withRefreshedEpisodes works on the catalog
    // that carries the new available codes.
    result.episodes?.getOrNull()?.let {
        updated = updated.withRefreshedEpisodes(it)
    }
    return updated
}

/**
 * Only a Success catalog has an active player code; any other catalog state yields null.
 */
private fun activePlayerCodeOrNull(active: EpisodeState.Active): String? = (active.playCatalog as? PlayCatalogState.Success)?.activePlayerCode

/**
 * The order of checks matters. For example, a Success detail with origin LocalFirst, a catalog
 * Error and a non-null defaultPlayerCode gives RetryLoad, because the catalog branch is tested
 * before the origin branch.
 */
internal fun EpisodeState.getDetailPullRefreshPlan(): DetailPullRefreshPlan {
    val active = this as? EpisodeState.Active ?: return DetailPullRefreshPlan.None
    // Returning None while a refresh is running keeps a second pull from starting a parallel one.
    if (isDetailRemoved || isLoading || active.isDetailPullRefreshing) {
        return DetailPullRefreshPlan.None
    }
    return when (val detailState = active.videoDetail) {
        is VideoDetailState.Error -> DetailPullRefreshPlan.RetryLoad
        is VideoDetailState.Success -> when {
            detailState.remoteUnavailable || active.isRemoteUpgradeReloadAllowed() -> {
                DetailPullRefreshPlan.RetryLoad
            }
            active.playCatalog is PlayCatalogState.Error && detailState.detail.defaultPlayerCode != null -> {
                DetailPullRefreshPlan.RetryLoad
            }
            detailState.origin == DetailOrigin.LocalOnly || detailState.origin == DetailOrigin.LocalFirst -> {
                DetailPullRefreshPlan.None
            }
            else -> DetailPullRefreshPlan.Silent
        }
        is VideoDetailState.Loading, VideoDetailState.Idle -> DetailPullRefreshPlan.None
    }
}

/**
 * Maps the plan to the action to dispatch, or null when the pull should do nothing.
 */
internal fun EpisodeState.detailPullRefreshActionOrNull(): EpisodeAction? =
    when (getDetailPullRefreshPlan()) {
        DetailPullRefreshPlan.RetryLoad -> EpisodeAction.RetryLoad
        DetailPullRefreshPlan.Silent -> EpisodeAction.PullRefreshDetail
        DetailPullRefreshPlan.None -> null
    }

/**
 * Installs the silent refresh handlers. The fetchers, connectivity flow and tip callback are
 * injected, so this code holds no repositories itself.
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installDetailPullRefresh(
    fetchDetail: suspend (String) -> Either<VideoError, VideoDetailWithPlayers>,
    fetchEpisodes: suspend (VideoDetailWithPlayers, String) -> Either<PlaybackError, LoadPlayerSourcesResult>,
    refreshRecommendations: suspend (String) -> Unit,
    isOnline: Flow<Boolean>,
    showTip: (String) -> Unit,
    dispatchAction: (EpisodeAction) -> Unit,
    minIndicatorMs: Long = 400L,
) {
    // The plan is checked again against the snapshot, because the action may have been dispatched
    // from an older state. Once the flag is set, the plan becomes None, so later pulls are ignored
    // until the flag clears.
    on<EpisodeAction.PullRefreshDetail>(ExecutionPolicy.CancelPrevious) {
        if (snapshot.getDetailPullRefreshPlan() != DetailPullRefreshPlan.Silent) {
            noChange()
        } else {
            mutate { copy(isDetailPullRefreshing = true) }
        }
    }

    condition({ it.isDetailPullRefreshing }) {
        onEnter {
            // The entry snapshot is kept for the staleness check in applyDetailPullRefresh.
            val start = snapshot
            val result =
                try {
                    coroutineScope {
                        // 刷新指示至少展示 minIndicatorMs。
                        val minIndicator = async { delay(minIndicatorMs) }
                        val fetched =
                            fetchOnce(
                                start,
                                fetchDetail,
                                fetchEpisodes,
                                refreshRecommendations,
                                isOnline,
                                dispatchAction,
                            )
                        minIndicator.await()
                        fetched
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    val message = e.message ?: getExceptionSimpleName(e) ?: ""
                    DetailPullRefreshResult(Either.Left(VideoError.LoadFailed(message)), null)
                }
            val noNetworkTip = "没有网络，请检查后重试"
            val detail = result.detail
            // A null detail means fetchOnce skipped the request while offline. A Left shows the
            // no-network tip for network failures and the mapped error message otherwise, and a
            // Right shows no tip.
            if (detail == null) {
                showTip("没有网络，请检查后重试")
            } else if (detail is Either.Left) {
                showTip(
                    if (!detail.value.isNetworkFailure()) {
                        ToastMessage.map(detail.value.message, tag = "DetailPullRefresh")
                    } else {
                        noNetworkTip
                    },
                )
            }
            // The merge and the flag reset happen in one mutation, so the condition is left even
            // when the fetch failed.
            mutate { applyDetailPullRefresh(this, start, result).copy(isDetailPullRefreshing = false) }
        }
    }

    // 目录是否存在或当前播放源变化时，清除刷新前的播放目录基线。
    untilIdentityChanges({ (it.getCurrentCatalog() != null) to it.getActivePlayerCode() }) {
        // When there is no baseline, noChange avoids emitting an identical state.
        onEnter {
            if (snapshot.playbackCatalogBeforeRefresh == null) {
                noChange()
            } else {
                mutate { copy(playbackCatalogBeforeRefresh = null) }
            }
        }
    }
}

/** 离线时不请求；否则刷新互动数据与推荐，拉取详情，并在当前播放源为远程源时拉取选集。 */
private suspend fun fetchOnce(
    start: EpisodeState.Active,
    fetchDetail: suspend (String) -> Either<VideoError, VideoDetailWithPlayers>,
    fetchEpisodes: suspend (VideoDetailWithPlayers, String) -> Either<PlaybackError, LoadPlayerSourcesResult>,
    refreshRecommendations: suspend (String) -> Unit,
    isOnline: Flow<Boolean>,
    dispatchAction: (EpisodeAction) -> Unit,
): DetailPullRefreshResult =
    coroutineScope {
        // Only an explicit false skips the request. An empty flow gives null, and the refresh then
        // goes ahead.
        if (isOnline.firstOrNull() == false) {
            return@coroutineScope DetailPullRefreshResult(null, null)
        }
        val videoId = start.videoId
        // Recommendations are launched as a child of this coroutineScope, so fetchOnce, and with
        // it the indicator, returns only after refreshRecommendations completes as well.
        dispatchAction(EpisodeAction.RefreshVideoEngagement)
        launch { refreshRecommendations(videoId) }
        val detail = fetchDetail(videoId)
        val remote = detail.getOrNull()
        val activePlayerCode = (start.playCatalog as? PlayCatalogState.Success)?.activePlayerCode
        // Episodes are fetched only when the active code is present in the remote players and is
        // not local-only. Otherwise episodes stays null and the catalog is left alone.
        val episodes =
            if (remote != null && activePlayerCode != null &&
                remote.players.any { it.code == activePlayerCode && !it.isLocalOnly }
            ) {
                fetchEpisodes(remote, activePlayerCode)
            } else {
                null
            }
        DetailPullRefreshResult(detail, episodes)
    }

/**
 * Returns this unchanged when the catalog is not Success or when the fetched player is no longer
 * the active one, for example after the user switched sources during the request.
 */
private fun EpisodeState.Active.withRefreshedEpisodes(result: LoadPlayerSourcesResult): EpisodeState.Active {
    val playCatalogState = playCatalog as? PlayCatalogState.Success ?: return this
    val activePlayerCode = playCatalogState.activePlayerCode
    if (result.player.playerCode != activePlayerCode) return this
    // Builds a one-player model so that the fetched player and episodes go through the same
    // mapping as a full catalog load.
    val targetModel =
        PlayCatalogUiModel.from(
            videoId = videoId,
            players = listOf(result.player),
            playerEpisodes = mapOf(activePlayerCode to result.episodes),
            availablePlayerCodes = playCatalogState.catalog.availablePlayerCodes,
        )
    val mergedPlayer = targetModel.players.firstOrNull() ?: return this
    val catalog = playCatalogState.catalog
    val newEpisodes = targetModel.playerEpisodes[activePlayerCode].orEmpty()
    val selection = playback.selection
    // 当前播放选集不在刷新后的列表中时，尝试保留下载源中的播放记录；无法保留则放弃本次刷新。
    val preservedEpisodes =
        if (selection != null && selection.playerCode == activePlayerCode &&
            newEpisodes.none { it.episodeNum == selection.episodeNum && it.episodeName == selection.episodeName }
        ) {
            // A null result here rejects the whole episode update, so the playing selection never
            // vanishes from the list.
            keepingDownloadRecordPlayingEpisode(
                oldEpisodes = newEpisodes,
                catalog = catalog,
                activePlayerCode = activePlayerCode,
                selection = selection,
            ) ?: return this
        } else {
            newEpisodes
        }
    val oldEpisodes = catalog.getEpisodes(activePlayerCode)
    // Plain list equality decides whether the refresh changed what playback knows about.
    val contentChanged = oldEpisodes != preservedEpisodes
    val updatedCatalog = catalog.withPlayer(mergedPlayer, preservedEpisodes)
    val success = playCatalogState.copy(catalog = updatedCatalog)
    val baseline = playbackCatalogBeforeRefresh
    return copy(
        playCatalog = success,
        playbackCatalogBeforeRefresh =
            when {
                // The earliest pre-refresh catalog wins across repeated refreshes. If the first
                // refresh changes the list, the old catalog becomes the baseline, and a second
                // refresh keeps that same baseline.
                baseline != null -> baseline
                contentChanged -> catalog
                else -> null
            },
    )
}

/** 下载本地源刷新后词条缺失：保留旧记录并写回最新名称；无法保留则拒绝整轮刷新。 */
private fun keepingDownloadRecordPlayingEpisode(
    oldEpisodes: List<EpisodeUiItem>,
    catalog: PlayCatalogUiModel,
    activePlayerCode: String,
    selection: EpisodeSelection,
): List<EpisodeUiItem>? {
    // Only a local-only (download) player may keep its old record; a remote player rejects the
    // refresh.
    val activePlayer = catalog.getPlayer(activePlayerCode) ?: return null
    if (!activePlayer.isLocalOnly) return null

    // singleOrNull fails on zero or on several matches, so ambiguous records reject the refresh.
    val latestRecord =
        catalog
            .getEpisodes(activePlayerCode)
            .singleOrNull { ep ->
                ep.episodeNum == selection.episodeNum && ep.episodeName == selection.episodeName
            } ?: return null

    // Exactly one new entry must share the episode number. For example, if episode 3 was renamed
    // remotely, its single entry is replaced by the old record carrying the new displayName.
    val candidates = oldEpisodes.filter { it.episodeNum == selection.episodeNum }
    if (candidates.size != 1) return null

    val old = candidates.single()
    // Identity comparison replaces only that one element, even if an equal duplicate exists.
    return oldEpisodes.map { ep ->
        if (ep === old) latestRecord.copy(displayName = old.displayName) else ep
    }
}

/** 该选集在当前目录中存在，但不在刷新前的播放目录中。 */
internal fun EpisodeState.Active.isEpisodeUnknownToPlayback(
    episodeName: String,
    episodeNum: Int,
): Boolean {
    // The episode is unknown only if it is in the current catalog and missing from the baseline.
    // Without a baseline or an active code, it is never unknown.
    val baseline = playbackCatalogBeforeRefresh ?: return false
    val activeCode = getActivePlayerCode() ?: return false
    val presentBefore =
        getCurrentCatalog()
            ?.getEpisodes(activeCode)
            .orEmpty()
            .any { it.episodeNum == episodeNum && it.episodeName == episodeName }
    if (!presentBefore) return false
    return baseline
        .getEpisodes(activeCode)
        .none { it.episodeNum == episodeNum && it.episodeName == episodeName }
}

/**
 * 选集对播放目录未知时，以该选集为默认选择进入远程升级重载。
 */
internal fun EpisodeState.Active.reloadToSelectEpisode(
    episodeName: String,
    episodeNum: Int,
): EpisodeState.Active {
    // Episodes that playback already knows keep the state unchanged; only unknown ones start a
    // reload that requests playback of that episode.
    if (!isEpisodeUnknownToPlayback(episodeName, episodeNum)) return this
    val activeCode = getActivePlayerCode() ?: return this
    return reloadForRemoteUpgrade(
        requestPlay = true,
        selection =
            EpisodeSelection(
                playerCode = activeCode,
                episodeNum = episodeNum,
                episodeName = episodeName,
            ),
    )
}
