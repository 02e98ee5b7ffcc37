/*
 * Drives loading of the video detail when the episode screen enters its active state, and merges a
 * later remote result into a detail that was first shown from local data. The load runs once in
 * onEnter through the use case, and each outcome is turned into a Success detail plus a play
 * catalog state. For local-first loads, a coroutine fetches the remote detail, waits until this
 * video and load epoch are no longer Loading, then dispatches MergeRemoteDetail carrying that
 * videoId and epoch. resolveSnapshotDetail then upgrades the snapshot or marks it Merged. A
 * separate handler refreshes only the score, and drops the result if the active video has changed.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import arrow.core.Either
import com.freeletics.flowredux2.BaseBuilder
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.error.isConfirmedNotFound
import com.yy.myuko.shared.domain.video.error.isNetworkFailure
import com.yy.myuko.shared.domain.video.error.toFriendlyMessage
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.usecase.DetailLoadOutcome
import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.domain.video.usecase.SnapshotEpisodes
import com.yy.myuko.shared.domain.video.usecase.VideoDetailScore
import com.yy.myuko.shared.presentation.screen.episode.AdGatePhase
import com.yy.myuko.shared.presentation.screen.episode.DetailOrigin
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.PlayCatalogState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.VideoDetailState
import com.yy.myuko.shared.presentation.screen.episode.isLocalOnlyVideo
import com.yy.myuko.shared.presentation.screen.episode.reloadForRemoteUpgrade
import com.yy.myuko.shared.presentation.screen.episode.settleUnavailablePlaybackGate
import com.yy.myuko.shared.presentation.screen.episode.withUpdatedDetail
import com.yy.myuko.shared.presentation.screen.episode.fetchRemoteDetail
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.episode.mapper.withUpdatedScore
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Suspends until the detail for this video and load epoch is no longer loading.
internal suspend fun awaitDetailLoadSettled(
    stateFlow: Flow<EpisodeState>,
    videoId: String,
    loadEpoch: Int,
) {
    // Completes on the first state where this exact video and epoch are no longer Loading. A state
    // for another video or a newer epoch also ends the wait, so a stale caller cannot hang.
    // Flow.first stops collecting once it finds a match.
    stateFlow.first { state ->
        if (state !is EpisodeState.Active) {
            // Any non-Active state counts as settled, so the waiting coroutine goes on instead of
            // suspending forever.
            return@first true
        }
        state.videoId != videoId ||
            state.loadEpoch != loadEpoch ||
            state.videoDetail !is VideoDetailState.Loading
    }
}

private fun buildInitialCatalogLoading(
    videoId: String,
    detail: VideoDetailWithPlayers,
    initialPlayerCode: String?,
): PlayCatalogState {
    // With no usable player code the catalog cannot load, so an error is set at once rather than a
    // Loading state that would never resolve.
    if (initialPlayerCode == null) {
        return PlayCatalogState.Error(
            videoId = videoId,
            message = VideoError.NoAvailablePlayers.message,
        )
    }
    // Starts a catalog load for the chosen player and lists every player code of the detail; the
    // two trailing slots start empty.
    return PlayCatalogState.Loading(
        videoId,
        initialPlayerCode,
        detail.playerCodes,
        null,
        null,
    )
}

/**
 * Builds a ready catalog from one player's snapshot episodes and makes that player active, while
 * still listing every player code of the detail.
 */
private fun buildSnapshotCatalog(
    videoId: String,
    players: VideoDetailWithPlayers,
    snapshot: SnapshotEpisodes,
): PlayCatalogState = PlayCatalogState.Success(
    catalog = PlayCatalogUiModel.from(
        videoId,
        listOf(snapshot.player),
        mapOf(snapshot.player.playerCode to snapshot.episodes),
        players.playerCodes,
    ),
    activePlayerCode = snapshot.player.playerCode,
)

/**
 * CancelPrevious drops an in-flight refresh when a new request arrives, so only the latest request
 * can write a score. Failures go to onFailure and leave the state unchanged.
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installVideoDetailScoreRefresh(
    refreshVideoDetailScore: suspend (videoId: String) -> Either<VideoError, VideoDetailScore>,
    onFailure: (String, VideoError) -> Unit,
) {
    on<EpisodeAction.RefreshVideoDetailScore>(executionPolicy = ExecutionPolicy.CancelPrevious) {
        // A local-only video is skipped and the state stays as it is.
        if (snapshot.isLocalOnlyVideo) {
            return@on noChange()
        }
        // The id is captured before the suspending call, so the result can be checked against the
        // state at mutate time; the video may have changed while the request ran.
        val videoId = snapshot.videoId
        refreshVideoDetailScore(videoId).fold(
            ifLeft = { error ->
                onFailure(videoId, error)
                noChange()
            },
            ifRight = { score ->
                mutate { updateScoreIfSameVideo(videoId, score, this) }
            },
        )
    }
}

/**
 * Guards against a stale result. A score fetched for video A while the state now shows B returns
 * the state unchanged.
 */
private fun updateScoreIfSameVideo(
    videoId: String,
    score: VideoDetailScore,
    active: EpisodeState.Active,
): EpisodeState.Active =
    if (active.videoId != videoId) active
    else active.copy(videoDetail = active.videoDetail.withUpdatedDetail { applyScoreToDetail(score, it) })

/**
 * Only the score and its count are copied into the UI model.
 */
private fun applyScoreToDetail(
    score: VideoDetailScore,
    model: VideoDetailUiModel,
): VideoDetailUiModel = model.withUpdatedScore(score.score, score.scoreCount)

/**
 * Starts the remote fetch without waiting, so it runs alongside the local-first render. The action
 * is dispatched only after the load settles, so it never arrives while the detail is still Loading
 * for this epoch.
 */
internal fun CoroutineScope.launchRemoteDetailMerge(
    state: Flow<EpisodeState>,
    videoId: String,
    loadEpoch: Int,
    fetchRemote: suspend () -> Either<VideoError, VideoDetailWithPlayers>,
    dispatchAction: (EpisodeAction) -> Unit,
): Job = launch {
    // The fetch comes before the wait, so network time overlaps with the local render.
    val remote = fetchRemote()
    awaitDetailLoadSettled(state, videoId, loadEpoch)
    dispatchAction(EpisodeAction.MergeRemoteDetail(videoId, loadEpoch, remote))
}

// Merges the remote result into a detail that was shown from a local-first snapshot.
internal fun EpisodeState.Active.resolveSnapshotDetail(
    remote: Either<VideoError, VideoDetailWithPlayers>,
): EpisodeState.Active {
    // Only a Success detail can be upgraded; a Loading or Error detail is returned unchanged.
    val snapshot = videoDetail as? VideoDetailState.Success
        ?: return this
    // Only a snapshot shown as LocalFirst is eligible. After a merge the origin is Remote or
    // Merged, so a repeated merge returns the state unchanged.
    if (!snapshot.isFromSnapshot || snapshot.origin != DetailOrigin.LocalFirst) {
        return this
    }
    return when (remote) {
        is Either.Right -> {
            val remoteDetail = remote.value
            // While the catalog is still Loading, only the detail, active video and autoplay are
            // swapped, and the pending catalog load is left as it is.
            val upgraded = if (playCatalog is PlayCatalogState.Loading) {
                val detailState = VideoDetailState.Success(
                    detail = remoteDetail.toUiModel(),
                    origin = DetailOrigin.Remote,
                )
                copy(
                    videoDetail = detailState,
                    activeVideo = remoteDetail,
                    autoPlay = remoteDetail.autoPlay,
                )
            } else {
                // When the catalog has already settled, the state is reloaded and rebuilt through
                // withFinalDetail, which starts a fresh catalog load.
                val reloaded = reloadForRemoteUpgrade(false)
                // The earlier initial player is kept only if the remote detail still offers it.
                // For example, initial "x" with remote codes [y, z] falls back to the remote
                // default.
                val playerCode = if (reloaded.initialPlayerCode != null &&
                    remoteDetail.playerCodes.contains(reloaded.initialPlayerCode)
                ) {
                    reloaded.initialPlayerCode
                } else {
                    remoteDetail.defaultPlayerCode
                }
                // Moves the episode list already shown into the new Loading catalog, so the list
                // is not blanked during the reload.
                retainEpisodeSectionFrom(
                    dst = reloaded.withFinalDetail(
                        remoteDetail,
                        DetailOrigin.Remote,
                        videoId,
                        playerCode,
                    ),
                    src = this,
                )
            }
            // Both upgrade paths pass through settleUnavailablePlaybackGate before being returned.
            upgraded.settleUnavailablePlaybackGate()
        }
        is Either.Left -> {
            when {
                // A confirmed not-found keeps the snapshot on screen but flags removedOnServer and
                // sets the ad gate to Ready and hidden. Any other error only marks the origin
                // Merged, so the local snapshot stays as the final detail.
                remote.value.isConfirmedNotFound ->
                    copy(
                        videoDetail = snapshot.copy(
                            origin = DetailOrigin.Merged,
                            removedOnServer = true,
                        ),
                        adGate = AdGatePhase.Ready,
                        adGateVisible = false,
                    )
                else ->
                    copy(
                        videoDetail = snapshot.copy(
                            origin = DetailOrigin.Merged,
                        ),
                    )
            }
        }
    }
}

// 本地快照升级到远端详情时保留已加载的选集列表。
private fun retainEpisodeSectionFrom(
    dst: EpisodeState.Active,
    src: EpisodeState.Active,
): EpisodeState.Active {
    // Only a Loading catalog in dst can take retained data; anything else returns dst as is.
    val loading = dst.playCatalog as? PlayCatalogState.Loading
        ?: return dst
    val retained = src.playCatalog as? PlayCatalogState.Success
    // Retention needs a loaded catalog in src whose active player is still available. For example,
    // active "a" with available [b, c] drops the old list.
    if (retained == null || retained.activePlayerCode !in loading.availablePlayerCodes) {
        return dst
    }
    // Keeps the old catalog, the previously active player and the selected episode number; the
    // episode number is null when nothing is selected.
    return dst.copy(
        playCatalog = loading.copy(
            catalog = retained.catalog,
            previousActivePlayerCode = retained.activePlayerCode,
            retainedEpisodeNum = src.playback.selection?.episodeNum,
        ),
    )
}

/**
 * Loads the detail once on each entry into the active state. Entry must happen with a Loading
 * detail, because the cast below throws otherwise.
 */
internal fun <Action : Any> BaseBuilder<EpisodeState.Active, EpisodeState, Action>.startVideoDetailLoadingForActive(
    loadVideoDetailWithPlayersUseCase: LoadVideoDetailWithPlayersUseCase,
    onLaunchRemoteMerge: (videoId: String, loadEpoch: Int, fetchRemote: suspend () -> Either<VideoError, VideoDetailWithPlayers>) -> Unit,
) {
    onEnter {
        val loading = snapshot
        val videoDetail = loading.videoDetail as VideoDetailState.Loading
        val videoId = videoDetail.videoId
        // The epoch captured at entry is passed to the remote merge, so its result stays tied to
        // this load.
        val loadEpoch = loading.loadEpoch
        val initialPlayerCode = loading.initialPlayerCode
        loadVideoDetailWithPlayersUseCase(videoId).fold(
            ifLeft = { error ->
                mutate { applyLoadError(videoId, error) }
            },
            ifRight = { loadOutcome ->
                val detail = when (loadOutcome) {
                    is DetailLoadOutcome.RemoteOnly -> loadOutcome.detail
                    is DetailLoadOutcome.LocalOnly -> loadOutcome.detail
                    is DetailLoadOutcome.LocalFirst -> loadOutcome.local
                }
                val initialPlayerForLoad = if (
                    initialPlayerCode != null && detail.playerCodes.contains(initialPlayerCode)
                ) {
                    // The requested player is kept only if the loaded detail contains it.
                    // Otherwise the detail's default is used, and a null there yields an error
                    // catalog.
                    initialPlayerCode
                } else {
                    detail.defaultPlayerCode
                }
                when (loadOutcome) {
                    is DetailLoadOutcome.LocalFirst -> {
                        // Both local-first branches launch the remote merge before mutating. Only
                        // an online snapshot may also seed a ready catalog from its snapshot
                        // episodes.
                        if (loadOutcome.isOnlineSnapshot) {
                            onLaunchRemoteMerge(videoId, loadEpoch, loadOutcome.fetchRemoteDetail)
                            // Snapshot episodes are used only when no player was requested or when
                            // they belong to the requested player; otherwise a Loading catalog is
                            // built instead.
                            val initialCatalog = loadOutcome.snapshotEpisodes
                                ?.takeIf { initialPlayerCode == null || it.player.playerCode == initialPlayerCode }
                                ?.let { buildSnapshotCatalog(videoId, loadOutcome.local, it) }
                            mutate {
                                applyLocalFirstWithCatalog(
                                    loadOutcome,
                                    initialCatalog,
                                    videoId,
                                    initialPlayerForLoad,
                                )
                            }
                        } else {
                            // Non-snapshot local data is shown with origin LocalFirst and a
                            // Loading catalog.
                            onLaunchRemoteMerge(videoId, loadEpoch, loadOutcome.fetchRemoteDetail)
                            mutate { applyLocalFirstDetail(loadOutcome, videoId, initialPlayerForLoad) }
                        }
                    }
                    is DetailLoadOutcome.RemoteOnly ->
                        mutate {
                            applyRemoteOnlyDetail(
                                loadOutcome,
                                videoId,
                                initialPlayerForLoad,
                            )
                        }
                    is DetailLoadOutcome.LocalOnly ->
                        mutate {
                            applyLocalOnlyDetail(
                                loadOutcome,
                                videoId,
                                initialPlayerForLoad,
                            )
                        }
                }
            },
        )
    }
}

/**
 * A remote-only result is final, with origin Remote.
 */
private fun EpisodeState.Active.applyRemoteOnlyDetail(
    only: DetailLoadOutcome.RemoteOnly,
    videoId: String,
    initialPlayerCode: String?,
): EpisodeState.Active =
    withFinalDetail(only.detail, DetailOrigin.Remote, videoId, initialPlayerCode)

/**
 * remoteUnavailable is set when every player is local-only, and autoplay follows the local detail.
 */
private fun EpisodeState.Active.applyLocalFirstDetail(
    first: DetailLoadOutcome.LocalFirst,
    videoId: String,
    initialPlayerCode: String?,
): EpisodeState.Active {
    val detailState = VideoDetailState.Success(
        detail = first.local.toUiModel(),
        origin = DetailOrigin.LocalFirst,
        remoteUnavailable = first.local.isBuiltFromLocalCacheOnly(),
    )
    val initialCatalog = buildInitialCatalogLoading(videoId, first.local, initialPlayerCode)
    return copy(
        videoDetail = detailState,
        autoPlay = first.local.autoPlay,
        playCatalog = initialCatalog,
    )
}

/**
 * The detail is marked isFromSnapshot so resolveSnapshotDetail can upgrade it later, and autoplay
 * is forced off.
 */
private fun EpisodeState.Active.applyLocalFirstWithCatalog(
    first: DetailLoadOutcome.LocalFirst,
    initialCatalog: PlayCatalogState?,
    videoId: String,
    initialPlayerCode: String?,
): EpisodeState.Active {
    val detailState = VideoDetailState.Success(
        detail = first.local.toUiModel(),
        origin = DetailOrigin.LocalFirst,
        isFromSnapshot = true,
    )
    val catalog = initialCatalog
        ?: buildInitialCatalogLoading(videoId, first.local, initialPlayerCode)
    // Playback resets to empty only when a snapshot catalog was used; with a Loading catalog the
    // current playback is kept.
    return copy(
        videoDetail = detailState,
        autoPlay = false,
        playCatalog = catalog,
        playback = if (initialCatalog != null) PlaybackState.Idle.empty else playback,
    )
}

/**
 * A confirmed not-found gets a fixed removal message. Other errors get a friendly text passed
 * through offlineAwareErrorText, and the flags record the network and not-found status.
 */
private fun EpisodeState.Active.applyLoadError(videoId: String, error: VideoError): EpisodeState.Active =
    copy(
        videoDetail = VideoDetailState.Error(
            videoId = videoId,
            message = when {
                error.isConfirmedNotFound -> "资源已下架"
                else -> offlineAwareErrorText(error.toFriendlyMessage())
            },
            isNetworkFailure = error.isNetworkFailure,
            isNotFound = error.isConfirmedNotFound,
        ),
    )

/**
 * A local-only result is final with origin LocalOnly; activeVideo becomes null because
 * withFinalDetail sets it only for Remote.
 */
private fun EpisodeState.Active.applyLocalOnlyDetail(
    only: DetailLoadOutcome.LocalOnly,
    videoId: String,
    initialPlayerCode: String?,
): EpisodeState.Active =
    withFinalDetail(only.detail, DetailOrigin.LocalOnly, videoId, initialPlayerCode)

/**
 * Shared final step: builds the Success detail, sets activeVideo only for Remote origin and null
 * otherwise, and replaces the catalog with a new Loading or Error state.
 */
private fun EpisodeState.Active.withFinalDetail(
    detail: VideoDetailWithPlayers,
    origin: DetailOrigin,
    videoId: String,
    initialPlayerCode: String?,
): EpisodeState.Active {
    val detailState = VideoDetailState.Success(
        detail = detail.toUiModel(),
        origin = origin,
        remoteUnavailable = origin == DetailOrigin.Remote && detail.isBuiltFromLocalCacheOnly(),
    )
    val finalCatalog = buildInitialCatalogLoading(videoId, detail, initialPlayerCode)
    return copy(
        videoDetail = detailState,
        activeVideo = detail.takeIf { origin == DetailOrigin.Remote },
        playCatalog = finalCatalog,
        autoPlay = detail.autoPlay,
    )
}

/**
 * Returns false for an empty player list, because all() on an empty list is true. For example,
 * [local, local] gives true and [local, remote] gives false.
 */
private fun VideoDetailWithPlayers.isBuiltFromLocalCacheOnly(): Boolean =
    players.isNotEmpty() && players.all { it.isLocalOnly }
