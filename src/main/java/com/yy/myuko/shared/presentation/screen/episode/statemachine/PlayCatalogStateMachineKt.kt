/*
 * Handles the catalog-loading step of the episode state machine. When an Active state is entered
 * with a Loading catalog, it fetches player sources, may retry once, and turns the outcome into a
 * Success or Error catalog and a playback state. A first load (no cached catalog) uses the
 * initial-sources use case and builds a new catalog. A reload with a cached catalog refetches only
 * the target line and merges it into the existing one. Small pure helpers decide which errors mean
 * no content, when two episodes match, which line to try next, and where playback resumes after a
 * switch. Line memory, cached redirects and automatic line hops are passed out through callbacks.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import arrow.core.Either
import com.freeletics.flowredux2.ConditionBuilder
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.toFriendlyMessage
import com.yy.myuko.shared.domain.playback.usecase.CachedPlayerRedirect
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesResult
import com.yy.myuko.shared.domain.playback.usecase.LoadInitialPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesUseCase
import com.yy.myuko.shared.domain.playback.usecase.invoke
import com.yy.myuko.shared.domain.video.model.PlayerEntry
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.MissingEpisodeOrigin
import com.yy.myuko.shared.presentation.screen.episode.PlayCatalogState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.VideoDetailState
import com.yy.myuko.shared.presentation.screen.episode.carriedRetryContext
import com.yy.myuko.shared.presentation.screen.episode.errorLineRoundEpisode
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.mapper.withPlayer
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.selection
import com.yy.myuko.shared.presentation.screen.episode.withSelection
import kotlinx.coroutines.delay

/** PlayCatalog 加载 / 线路切换 / 错误处理 helper 集合. */
private val PlayCatalogLogger = logger("PlayCatalog")

// ────────────────────────────────────────────────────────────────
// 纯判定函数
// ────────────────────────────────────────────────────────────────

/**
 * 区分「此剧没节目」与「当前候选不可用」. */
internal fun PlaybackError.isNoContentError(): Boolean = when (this) {
    is PlaybackError.Availability.NoAvailableEpisodes,
    is PlaybackError.Availability.NoEpisodes,
    PlaybackError.Availability.NoAvailableSelection,
    PlaybackError.Availability.NoAvailablePlayers,
    -> true

    else -> false
}

/** 集名相同或集号相同即视为同一集. */
fun isSameEpisode(
    previous: EpisodeSelection,
    episodeName: String,
    episodeNum: Int,
): Boolean = previous.episodeName == episodeName || previous.episodeNum == episodeNum

/** 选下一条自动切换线路：跳过当前线路、skip 中的线路，以及已知剧集里没有本集的线路。 */
internal fun nextAutoSwitchLineCode(
    availablePlayerCodes: List<String>,
    currentPlayerCode: String?,
    storedSelection: EpisodeSelection?,
    knownEpisodes: Map<String, List<EpisodeUiItem>>,
    skip: Set<String> = emptySet(),
): String? =
    availablePlayerCodes.firstOrNull { playerCode ->
        playerCode != currentPlayerCode &&
            playerCode !in skip &&
            run {
                // A line whose episode list is not loaded yet cannot be ruled out, so it stays a
                // candidate. With no stored selection, any other line not in skip qualifies.
                // Example: available [a, b, c], current a, skip {b}, and c's known list lacks the
                // stored episode, so the result is null.
                val labels = knownEpisodes[playerCode]
                // An empty but known list matches nothing, so that line is skipped unless
                // storedSelection is null.
                labels == null ||
                    storedSelection == null ||
                    labels.any { isSameEpisode(storedSelection, it.episodeName, it.episodeNum) }
            }
    }

/**
 * catalog 加载失败后是否重试一次.
 *
 * 仅首次加载 (尚无 catalog) + 有保留的播放请求时成立; Availability 类错误不重试.
 */
internal fun shouldRetryCatalogLoadForKeptIntent(
    coldStartWithIntent: Boolean,
    hasPendingPlayRequest: Boolean,
    error: PlaybackError,
): Boolean =
    coldStartWithIntent && hasPendingPlayRequest && error !is PlaybackError.Availability

/**
 * The single fixed pause before the one catalog retry. There is no backoff and no second retry.
 */
private const val CATALOG_LOAD_RETRY_DELAY_MS = 1000L

// ────────────────────────────────────────────────────────────────
// DSL 扩展
// ────────────────────────────────────────────────────────────────

fun <Action : Any> ConditionBuilder<EpisodeState.Active, EpisodeState, Action>.startPlayCatalogLoadingForActive(
    loadPlayerSourcesUseCase: LoadPlayerSourcesUseCase,
    loadInitialPlayerSourcesUseCase: LoadInitialPlayerSourcesUseCase,
    onGetCurrentPosition: suspend () -> Long,
    onRefreshPool: () -> Unit,
    onRememberPlayerSelection: suspend (videoId: String, playerCode: String) -> Unit,
    isNetworkOnline: suspend () -> Boolean,
    onCachedPlayerRedirect: suspend (videoId: String, redirect: CachedPlayerRedirect, loadAllProbes: Boolean) -> Unit,
    onAutoLineSwitchNext: (
        nextPlayerCode: String,
        reason: String,
        resumePositionMs: Long?,
        historyLookupSelection: EpisodeSelection?,
    ) -> Unit,
    onLineSwitchFallbackFailed: (message: String, resumePositionMs: Long?) -> Unit,
) {
    // The load, the optional retry and the final state change all run inside this one suspending
    // block. The returned change is built only after the network work has finished.
    onEnter { state ->
        val active = state.snapshot
        // This unchecked cast throws ClassCastException if the block is entered while the catalog
        // is not Loading.
        val loading = active.playCatalog as PlayCatalogState.Loading
        val videoId = loading.videoId
        val loadingPlayerCode = loading.loadingPlayerCode
        val availablePlayerCodes = loading.availablePlayerCodes
        // A null catalog marks the first load. A non-null catalog is the one already shown: a
        // reload merges into it, and a failure falls back to it.
        val cached = loading.catalog
        // The current selection is both the episode to rebuild on the target line and, on failure,
        // the line to reselect.
        val current = active.selection
        // The pending origin survives only for the same video and the same landed selection,
        // and never for automatic line switches or the initial load.
        val pendingOrigin = active.missingEpisodeOrigin
            ?.takeIf {
                // Example: an earlier manual hop from episode 3 landed on episode 5 of line B. The
                // origin is kept only while a catalog exists, the hop is manual, the video is the
                // same, and the current selection is still exactly that landed one.
                cached != null &&
                    !loading.autoLineSwitch &&
                    it.videoId == videoId &&
                    it.landed == current
            }

        // Rebuild the new player from the saved origin episode, falling back to the current selection
        // when no origin exists.
        val rebuildEpisodeName = pendingOrigin?.origin?.episodeName ?: current?.episodeName
        // Example: origin episode 3 with current episode 5 asks the target line for episode 3, not
        // 5. With neither present, both values are null.
        val rebuildEpisodeNum = pendingOrigin?.origin?.episodeNum ?: current?.episodeNum

        // Without a loaded video detail, build a minimal one whose player names are the player codes.
        val detail = (active.videoDetail as? VideoDetailState.Success)?.detail
        // The minimal detail gives each player its code as its name. Empty fields and zero counts
        // only satisfy the constructor.
        val players = detail?.toDomain() ?: VideoDetailWithPlayers(
            videoId,
            "",
            "",
            "",
            "",
            "",
            emptyList(),
            score = 0.0,
            totalEpisodes = 0,
            isHot = false,
            isRecommend = false,
            isExclusive = false,
            players = availablePlayerCodes.map { playerCode ->
                PlayerEntry(code = playerCode, name = playerCode)
            },
        )

        // 仅首次加载时按联网状态决定是否探测全部线路; 已有 catalog 时恒为 true.
        val loadAllProbes = if (cached == null) isNetworkOnline() else true

        // 首次（cached==null）走初始加载；已有 catalog 时只重拉目标线路.
        suspend fun loadOnce(): Either<PlaybackError, LoadInitialPlayerSourcesResult> =
            if (cached == null) {
                // Shadows the outer active with the state's snapshot to read the initial player
                // code, episode number and episode name requested for the first load.
                val active = state.snapshot
                loadInitialPlayerSourcesUseCase(
                    videoWithPlayers = players,
                    initialPlayerCode = active.initialPlayerCode,
                    initialEpisodeNum = active.initialEpisodeNum,
                    initialEpisodeName = active.initialEpisodeName,
                    loadAllProbes = loadAllProbes,
                )
            } else {
                // The reload result is wrapped as a one-entry initial result whose active code is
                // the loaded player. This lets both paths share the handling below. No cached
                // redirect is set on this path.
                loadPlayerSourcesUseCase(
                    videoWithPlayers = players,
                    targetPlayerCode = loadingPlayerCode,
                    episodeName = rebuildEpisodeName,
                    episodeNum = rebuildEpisodeNum,
                ).map { onePlayer ->
                    LoadInitialPlayerSourcesResult(
                        sources = listOf(onePlayer),
                        activePlayerCode = onePlayer.player.playerCode,
                    )
                }
            }

        // A success is used as it is. A failure may get one delayed retry.
        val firstResult = loadOnce()
        // If the retry runs, its result replaces the first one even when it fails too. The error
        // then comes from the second attempt.
        val result = firstResult.fold(
            ifLeft = { first ->
                if (shouldRetryCatalogLoadForKeptIntent(
                        coldStartWithIntent = cached == null,
                        hasPendingPlayRequest = state.snapshot.pendingPlayRequest,
                        error = first,
                    )
                ) {
                    // Logs the error class name only, not its message.
                    PlayCatalogLogger.i {
                        "event=catalog_retry videoId=$videoId playerCode=$loadingPlayerCode " +
                            "reason=kept_play_intent error=${first::class.simpleName} " +
                            "delayMs=$CATALOG_LOAD_RETRY_DELAY_MS"
                    }
                    // Waits the fixed delay before the second call to loadOnce. loadAllProbes is
                    // not re-evaluated for the retry.
                    delay(CATALOG_LOAD_RETRY_DELAY_MS)
                    // 重试沿用同一 loadAllProbes.
                    val retried = loadOnce()
                    PlayCatalogLogger.i {
                        "event=catalog_retry_result videoId=$videoId playerCode=$loadingPlayerCode " +
                            "result=${
                                retried.fold(
                                    ifLeft = { e -> "failed error=${e::class.simpleName}" },
                                    ifRight = { "ok" },
                                )
                            }"
                    }
                    // Passed on even if it is another failure.
                    retried
                } else {
                    // Not retried: a reload, no pending play request, or an Availability error.
                    firstResult
                }
            },
            ifRight = { firstResult },
        )

        // The success branch either returns early with an auto-switch error state or falls through
        // to relocation. The failure branch chooses between falling back to the cached catalog and
        // reporting a catalog error.
        return@onEnter result.fold(
            ifLeft = { error ->
                val failedPlayerCode = current?.playerCode
                if (cached != null && failedPlayerCode != null) {
                    // The previous source is already released, so playback cannot simply continue.
                    // It becomes a source error on the current selection.
                    if (loading.previousPlayersReleased) {
                        // 上一源已释放：播放状态转为 Error.Source，并通知失败回调。
                        val message = error.toFriendlyMessage()
                        // return@fold leaves only the ifLeft lambda. The keep-playing mutation
                        // below is skipped.
                        return@fold state.mutate {
                            // The cached catalog stays shown with the failed line selected. The
                            // playback retry context is carried over from the old playback.
                            copy(
                                playCatalog = PlayCatalogState.Success(cached, failedPlayerCode),
                                playback = PlaybackState.Error.Source(
                                    selection = current,
                                    message = message,
                                    retryContext = carriedRetryContext(playback),
                                ),
                            )
                        }.also {
                            // Runs after the state change has been built. Loading's resume
                            // position may be null here.
                            onLineSwitchFallbackFailed(message, loading.resumePositionMs)
                        }
                    }
                    // Otherwise keep the current source and playback.
                    state.mutate {
                        // The line switch failed but the old source is still alive. The cached
                        // catalog is restored with the previous line, and playback is not touched.
                        copy(playCatalog = PlayCatalogState.Success(cached, failedPlayerCode))
                    }
                } else {
                    // A first load, or no current line to fall back to: the catalog itself becomes
                    // an error.
                    state.mutate {
                        // isNoContent separates "this video has no episodes" from "the current
                        // choice is unavailable", using isNoContentError.
                        copy(
                            playCatalog = PlayCatalogState.Error(
                                videoId = videoId,
                                message = error.toFriendlyMessage(),
                                isNoContent = error.isNoContentError(),
                            ),
                        )
                    }
                }
            },
            ifRight = { loaded ->
                onRefreshPool()

                // Replace player names with the real names from the video detail, if known.
                val playerNameByCode =
                    (state.snapshot.videoDetail as? VideoDetailState.Success)?.detail?.playerCodeToName
                        ?: emptyMap()
                val loadedSources = loaded.sources.map { source ->
                    val realName = playerNameByCode[source.player.playerCode]
                    // The real name is written to the player's name. Players without a
                    // known name keep the player as loaded.
                    val player = if (realName != null) {
                        // Only the name changes. The code and all other player fields are kept.
                        source.player.copy(playerName = realName)
                    } else {
                        source.player
                    }
                    // Episodes and matchedEpisode are copied unchanged; only the player is
                    // replaced.
                    source.copy(player = player)
                }
                val activeSource = loadedSources.first { it.player.playerCode == loaded.activePlayerCode }
                val activePlayerCode = activeSource.player.playerCode

                val loadedCatalog = cached?.let {
                    // 已有 catalog 时只合入本次重拉的目标线路.
                    it.withPlayer(activeSource.player, activeSource.episodes)
                } ?: PlayCatalogUiModel.from(
                    videoId = videoId,
                    players = loadedSources.map { it.player },
                    episodesMap = loadedSources.associate { it.player.playerCode to it.episodes },
                    playerCodesFromRemote = availablePlayerCodes,
                )

                val relocation = activeSource.matchedEpisode
                val previousPlayerCode = current?.playerCode
                if (loading.autoLineSwitch && cached != null && current != null &&
                    previousPlayerCode != null && relocation != null &&
                    !isSameEpisode(current, relocation.episodeName, relocation.episodeNum)
                ) {
                    // Adds the line just loaded to the lines tried for this round's episode. The
                    // resulting set becomes the skip set for choosing the next line.
                    val missedEpisodeTried = state.snapshot.errorLineRound
                        .recordFailed(state.snapshot.errorLineRoundEpisode, activePlayerCode)
                    // Searches the merged catalog, so the newly loaded line's episode list counts
                    // as known. A line known to lack the episode is skipped, along with the
                    // previous line and every tried line.
                    val nextPlayerCode = nextAutoSwitchLineCode(
                        availablePlayerCodes = availablePlayerCodes,
                        currentPlayerCode = previousPlayerCode,
                        storedSelection = current,
                        knownEpisodes = loadedCatalog.playerEpisodes,
                        skip = missedEpisodeTried.triedFor(state.snapshot.errorLineRoundEpisode),
                    )
                    // Here the loaded line lacked the current episode and only matched a different
                    // one, so the automatic switch does not land there.
                    PlayCatalogLogger.w {
                        "event=auto_line_switch_episode_missing videoId=$videoId " +
                            "from=$previousPlayerCode to=$activePlayerCode " +
                            "episode=${current.episodeNum} fallback=${relocation.episodeNum} " +
                            "next=${nextPlayerCode ?: "none"}"
                    }
                    // The previous line stays selected, and playback shows a source error saying
                    // this line lacks the episode. The updated tried set is stored. The return
                    // skips relocation and the catalog_ready path.
                    return@fold state.mutate {
                        copy(
                            playCatalog = PlayCatalogState.Success(loadedCatalog, previousPlayerCode),
                            playback = PlaybackState.Error.Source(
                                selection = current,
                                message = "该线路暂无本集，请换其它线路",
                                retryContext = carriedRetryContext(playback),
                            ),
                            errorLineRound = missedEpisodeTried,
                        )
                    }.also {
                        // Hands off to the next candidate line, forwarding Loading's reason,
                        // resume position and history lookup selection.
                        if (nextPlayerCode != null) {
                            onAutoLineSwitchNext(
                                nextPlayerCode,
                                loading.autoLineSwitchReason,
                                loading.resumePositionMs,
                                loading.historyLookupSelection,
                            )
                        } else {
                            // No candidate left, so the fallback failure callback gets the same
                            // message shown in playback.
                            onLineSwitchFallbackFailed("该线路暂无本集，请换其它线路", loading.resumePositionMs)
                        }
                    }
                }

                // Initial load, or no matched episode: playback stays Idle without a return origin.
                val (merged, origin) =
                    if (relocation == null || cached == null) {
                        // On a first load, or when the target line matched no episode, playback
                        // resets to an empty Idle and any return origin is cleared.
                        PlaybackState.Idle.empty to null
                    } else {
                        // The new selection is on the loaded line, using the episode the use case
                        // matched there.
                        val relocatedSelection = EpisodeSelection(
                            playerCode = activePlayerCode,
                            episodeName = relocation.episodeName,
                            episodeNum = relocation.episodeNum,
                        )
                        // 优先用 Loading 携带的断点，否则取当前播放位置。
                        val currentResumePos = loading.resumePositionMs ?: onGetCurrentPosition()
                        // True when this relocation lands back on the episode of a pending manual
                        // origin.
                        val sameAsReturnOrigin =
                            pendingOrigin != null &&
                                isSameEpisode(
                                    pendingOrigin.origin,
                                    relocatedSelection.episodeName,
                                    relocatedSelection.episodeNum,
                                )
                        // Back on the origin episode: resume from the origin's saved position;
                        // otherwise keep the position only when the episode did not change.
                        val startPos = when {
                            // Example: the origin was episode 3 at 120000 ms. Returning to episode
                            // 3 resumes at 120000 ms, not at the position reached on the hop. The
                            // pendingOrigin null check here repeats what sameAsReturnOrigin
                            // already implies.
                            sameAsReturnOrigin && pendingOrigin != null -> pendingOrigin.resumePositionMs
                            else -> switchSourceStartWith(
                                current,
                                relocatedSelection.episodeName,
                                relocatedSelection.episodeNum,
                                currentResumePos,
                            )
                        }
                        // With no current selection this counts as not moved, so no origin is
                        // recorded.
                        val moved = current?.let {
                            !isSameEpisode(
                                it,
                                relocatedSelection.episodeName,
                                relocatedSelection.episodeNum,
                            )
                        } ?: false
                        // Cases are checked in order: return to the origin first, then an ongoing
                        // hop, then a new manual hop. An automatic switch never starts a new
                        // origin.
                        val returnOrigin = when {
                            // Back on the origin episode: the return origin is done.
                            sameAsReturnOrigin -> null
                            // Still away from the origin: keep it and record the new landed selection.
                            pendingOrigin != null -> pendingOrigin.copy(landed = relocatedSelection)
                            // First manual hop away from the current episode remembers where it came from.
                            moved && !loading.autoLineSwitch && current != null ->
                                MissingEpisodeOrigin(
                                    videoId = videoId,
                                    origin = current,
                                    resumePositionMs = currentResumePos,
                                    landed = relocatedSelection,
                                )
                            else -> null
                        }
                        // Logs only two cases: a return to the origin, or a change of episode that
                        // dropped the position.
                        if (sameAsReturnOrigin) {
                            PlayCatalogLogger.i {
                                "event=switch_source_back_to_origin videoId=$videoId " +
                                    "player=$activePlayerCode from=${current?.episodeNum} " +
                                    "to=${relocatedSelection.episodeNum} resumeMs=$startPos"
                            }
                        } else if (startPos != currentResumePos) {
                            // startPos differs from currentResumePos only when the episode changed
                            // and playback restarts at 0.
                            PlayCatalogLogger.w {
                                "event=switch_source_episode_missing videoId=$videoId " +
                                    "player=$activePlayerCode from=${current?.episodeNum} " +
                                    "to=${relocatedSelection.episodeNum} " +
                                    "droppedResumeMs=$currentResumePos"
                            }
                        }
                        // Builds the new playback state for this selection with SwitchSource as
                        // the cause, and pairs it with the computed return origin.
                        withSelection(
                            currentState = state.snapshot.playback,
                            selection = relocatedSelection,
                            resumePositionMs = startPos,
                            cause = ResolveCause.SwitchSource,
                            historyLookupSelection = loading.historyLookupSelection.takeIf {
                                // The history lookup is passed on only when playback would start
                                // from 0 on the same episode. In that case a saved position can be
                                // looked up from history instead.
                                startPos == 0L &&
                                    current != null &&
                                    isSameEpisode(
                                        current,
                                        relocatedSelection.episodeName,
                                        relocatedSelection.episodeNum,
                                    )
                            },
                        ) to returnOrigin
                    }

                if (loading.rememberPlayerSelection) {
                    // Called before the state change, with the line that actually became active,
                    // which may differ from the requested line.
                    onRememberPlayerSelection(videoId, activePlayerCode)
                }
                if (cached == null) {
                    // Only the initial load can report a cached redirect. The callback gets the
                    // same loadAllProbes used for this load.
                    loaded.cachedPlayerRedirect?.let { target ->
                        onCachedPlayerRedirect(videoId, target, loadAllProbes)
                    }
                }
                PlayCatalogLogger.i {
                    "event=catalog_ready videoId=$videoId active=$activePlayerCode " +
                        "probes=${loaded.sources.size} episodes=${activeSource.episodes.size} " +
                        "initial=${cached == null}"
                }
                state.mutate {
                    // The catalog becomes Success with the active line, and the merged playback
                    // and origin are stored together.
                    copy(
                        playCatalog = PlayCatalogState.Success(loadedCatalog, activePlayerCode),
                        playback = merged,
                        missingEpisodeOrigin = origin,
                    )
                }
            },
        )
    }
}

/** 换源后起播位置: 仍是同一集 (或之前没有选中) 时保留位置, 否则从 0 开始. */
internal fun switchSourceStartWith(
    previous: EpisodeSelection?,
    matchedEpisodeName: String,
    nextEpisodeNum: Int,
    currentResumePosition: Long,
): Long =
    when {
        // With no earlier selection there is nothing to compare, so the position is kept.
        previous == null -> currentResumePosition
        // Example: previous episode 4, next episode 4 under any name, keeps the position. Next
        // episode 5 with a different name starts at 0.
        isSameEpisode(previous, matchedEpisodeName, nextEpisodeNum) -> currentResumePosition
        else -> 0L
    }
