package com.yy.myuko.shared.presentation.screen.episode

import androidx.lifecycle.viewModelScope
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.presentation.screen.episode.mapper.toMessage
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuEffect
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.startDanmakuStateMachineForActive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.tallator.mediamp.MediampPlayer

/*
 * The danmaku jobs of the episode page: the danmaku machine of the Active state, the loads of the
 * selected episode (whole or by segments of the playing position), send, like, delete, report and
 * the coin check before the input opens, and the mark of a started playback session.
 */

/** Installed in the Active state of [EpisodeViewModel]'s spec. */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installDanmaku(vm: EpisodeViewModel) {
    startDanmakuStateMachineForActive(
        onDanmakuEffect = vm::handleDanmakuEffect,
        loadDanmakuList = { episodeTag, session -> LoadDanmakuListLambda(vm)(episodeTag, session) },
        persistedSettings = vm.danmakuRepository.getDanmakuConfig().catch { vm.logDanmakuPreferenceReadFailure(it) },
        updateBlockedWordsUseCase = vm.updateDanmakuBlockedWordsUseCase,
        blockedAuthorIds = { vm.blockedAuthorStore.snapshot(vm.accountSessionTracker.snapshot().accountId) },
    )
    // Each selected episode asks for its danmaku, first without and then with its duration.
    untilIdentityChanges({ it.playback.selection?.let { s -> EpisodeViewModel.episodeTag(s.episodeName, s.episodeNum) } }) {
        onEnterEffect { ActiveDanmakuDurationLambda(vm)(this) }
    }
    collectWhileInStateEffect({ _ -> vm.danmakuPlaybackTicks() }) { state, tick -> ActiveDanmakuSegmentLoadLambda(vm)(state, tick) }
    onActionEffect<EpisodeAction.SendDanmaku>(ExecutionPolicy.Unordered) { action -> vm.danmakuSender()(this, action) }
    onActionEffect<EpisodeAction.LikeDanmaku>(ExecutionPolicy.Unordered) { action -> vm.likeDanmakuHandler(this, action) }
    onActionEffect<EpisodeAction.DeleteDanmaku>(ExecutionPolicy.Unordered) { action -> vm.deleteDanmakuReducer(this, action) }
    // The layouts report the start of each playback session; the danmaku input stays open to it while paused.
    on<EpisodeAction.InternalMarkDanmakuPlaybackStarted> { action -> MarkDanmakuPlaybackStartedSpec()(this, action) }
    untilIdentityChanges({ it.danmakuInputRequest }) {
        onEnter { vm.danmakuCoinCheck()(this) }
    }
    condition({ it.danmakuReport.isSubmitting }) {
        onEnterEffect { DanmakuReportSubmissionEffect(vm)(this) }
    }
    on<EpisodeAction.InternalDanmakuReportFinished> { action -> InternalDanmakuReportFinishedSpec(vm)(this, action) }
    on<EpisodeAction.InternalDanmakuAccountSessionChanged> { action -> ActiveDanmakuAccountSessionReducer(vm)(this, action) }
}

/**
 * Player, position and duration of the bound session, again whenever the danmaku loading stage
 * changes; values that come while a segment load runs collapse into the newest.
 */
@OptIn(ExperimentalCoroutinesApi::class)
private fun EpisodeViewModel.danmakuPlaybackTicks(): Flow<Triple<MediampPlayer, Long, Long>> {
    val ticks = _activePlayerSession.flatMapLatest { session ->
        combine(session.player.currentPositionMillis, session.player.mediaProperties) { position, properties ->
            Triple(session.player, position, properties?.durationMillis ?: 0L)
        }
    }
    val stage = state.map { it.danmaku.loadingState }.distinctUntilChanged()
    return combine(ticks, stage) { tick, _ -> tick }.conflate()
}

/** Carries out what the danmaku machine asks of the hosts on screen and of the settings store. */
fun EpisodeViewModel.handleDanmakuEffect(effect: DanmakuEffect) {
    val hosts = danmakuHosts()
    when (effect) {
        // The machine keeps the config in its state, where the hosts' layers read it.
        is DanmakuEffect.ApplyConfig -> logger.d { "danmaku config applied: ${effect.config}" }
        DanmakuEffect.ClearDanmakuHost -> viewModelScope.launch(Dispatchers.Main) { repopulateDanmakuHosts(hosts) }
        is DanmakuEffect.PauseDanmakuHost -> viewModelScope.launch(Dispatchers.Main) { hosts.forEach { it.setPaused(effect.paused) } }
        is DanmakuEffect.RemoveDanmakuFromHost -> viewModelScope.launch(Dispatchers.Main) { removeDanmakuFromHosts(hosts, effect) }
        // Off the main thread: the settings store runs each edit in its caller's context, and one
        // that waits for a main thread which no longer runs would hold every later edit.
        is DanmakuEffect.PersistMutation -> launchInBackground(Dispatchers.IO) {
            updateDanmakuConfigUseCase(effect.mutation).onLeft { logger.w { "弹幕设置保存失败: ${it.message}" } }
        }
        DanmakuEffect.RefreshBlockedWords -> invoke(EpisodeAction.RefreshDanmakuBlockedWords)
        is DanmakuEffect.ShowBlockedWordAdded -> showDanmakuTip(playerTips, "已屏蔽「${effect.word}」")
        is DanmakuEffect.ShowBlockedWordsError -> showDanmakuTip(playerTips, effect.error.toMessage())
    }
}

/** Waits until the bound player of [episodeTag] knows its duration. */
@OptIn(ExperimentalCoroutinesApi::class)
suspend fun EpisodeViewModel.awaitEpisodeDurationMillis(episodeTag: String): Long =
    _activePlayerSession.flatMapLatest { session ->
        session.player.mediaProperties.map { properties ->
            matchingEpisodeDurationMillis(
                episodeTag,
                session.episodeTag,
                playerPool.peek(episodeTag) === session.player,
                properties?.durationMillis ?: 0L,
            )
        }
    }.filterNotNull().first()

/**
 * A report went through: the danmaku leaves the list and the cache; when its author was blocked
 * too, the author's danmaku go for [accountId] and from the offline snapshots of the video.
 */
fun EpisodeViewModel.removeReportedDanmaku(accountId: String, result: ContentReportResult, danmakuId: String) {
    invoke(EpisodeAction.InternalRemoveDanmaku(danmakuId))
    synchronized(cacheLock) { danmakuCache.replaceAll { _, list -> list.filter { it.id != danmakuId } } }
    if (!result.isBlockSucceeded) return
    val authorId = result.blockedUserId
    blockedAuthorStore.record(accountId, authorId)
    invoke(EpisodeAction.InternalRemoveDanmakuByAuthor(authorId))
    val videoId = (currentState as? EpisodeState.Active)?.videoId ?: return
    launchInBackground {
        danmakuRepository.removeCachedDanmakuByAuthor(authorId, videoId)
            .onLeft { logger.w { "移除被屏蔽作者的离线弹幕失败: ${it.message}" } }
    }
}
