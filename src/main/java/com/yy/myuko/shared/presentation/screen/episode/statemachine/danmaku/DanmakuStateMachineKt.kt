/*
 * Connects a danmaku sub state machine to the episode screen's Active state. When Active is
 * entered, a DanmakuStateMachine is built from the given callbacks and the danmaku state already
 * held in Active. Matching episode actions are translated into DanmakuAction values and forwarded
 * to it, and every danmaku state it emits is copied back into Active's danmaku field.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.BaseBuilder
import com.freeletics.flowredux2.State
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import com.yy.myuko.shared.domain.danmaku.usecase.UpdateDanmakuBlockedWordsUseCase
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel

import kotlinx.coroutines.flow.Flow

/**
 * Extension on the builder for the Active state, so the child machine runs only while the parent
 * stays in Active; every parameter is passed unchanged to the child's constructor.
 */
internal fun <Action : Any> BaseBuilder<EpisodeState.Active, EpisodeState, Action>.startDanmakuStateMachineForActive(
    onDanmakuEffect: (DanmakuEffect) -> Unit,
    loadDanmakuList: suspend (String, AccountSessionSnapshot) -> Result<List<DanmakuUiModel>>,
    persistedSettings: Flow<DanmakuConfig>,
    updateBlockedWordsUseCase: UpdateDanmakuBlockedWordsUseCase,
    blockedAuthorIds: () -> Set<String>,
) {
    // The first lambda builds the child, the second maps each parent action to a child action (a
    // null result means the action is not forwarded), and the trailing lambda merges each emitted
    // child state into the parent.
    onEnterStartStateMachine(
        {
            createDanmakuStateMachine(
                onDanmakuEffect = onDanmakuEffect,
                loadDanmakuList = loadDanmakuList,
                persistedSettings = persistedSettings,
                updateBlockedWordsUseCase = updateBlockedWordsUseCase,
                blockedAuthorIds = blockedAuthorIds,
            )
        },
        { action -> action.toDanmakuAction() },
    ) { danmakuState ->
        mutate { withDanmakuState(danmakuState) }
    }
}

/**
 * Reads snapshot.danmaku when the child is created, so the child starts from the danmaku state
 * Active already holds rather than from a fresh default.
 */
private fun State<EpisodeState.Active>.createDanmakuStateMachine(
    onDanmakuEffect: (DanmakuEffect) -> Unit,
    loadDanmakuList: suspend (String, AccountSessionSnapshot) -> Result<List<DanmakuUiModel>>,
    persistedSettings: Flow<DanmakuConfig>,
    updateBlockedWordsUseCase: UpdateDanmakuBlockedWordsUseCase,
    blockedAuthorIds: () -> Set<String>,
): DanmakuStateMachine {
    return DanmakuStateMachine(
        onDanmakuEffect,
        loadDanmakuList,
        persistedSettings,
        updateBlockedWordsUseCase,
        blockedAuthorIds,
        snapshot.danmaku,
    )
}

/**
 * Only the danmaku field is replaced; copy keeps every other Active field as it is.
 */
private fun EpisodeState.Active.withDanmakuState(
    danmakuState: DanmakuState,
): EpisodeState.Active {
    return copy(danmaku = danmakuState)
}

/**
 * The receiver is Any because the mapper gets the builder's generic Action type; any action not
 * listed here yields null and never reaches the danmaku machine.
 */
private fun Any.toDanmakuAction(): DanmakuAction? {
    // LoadEpisodeDanmaku is the only case that reshapes its data: its episode name and number
    // become a tag through EpisodeViewModel.episodeTag, passed along with the duration. The other
    // cases copy their fields one to one or have none.
    return when (this) {
        is EpisodeAction.ToggleDanmaku -> DanmakuAction.Toggle
        is EpisodeAction.UpdateDanmakuConfig -> DanmakuAction.UpdateConfig(config)
        is EpisodeAction.UpdateDanmakuSendColor -> DanmakuAction.UpdateSendColor(color)
        is EpisodeAction.AddDanmakuBlockedWord -> DanmakuAction.AddBlockedWord(input)
        is EpisodeAction.RemoveDanmakuBlockedWord -> DanmakuAction.RemoveBlockedWord(word)
        is EpisodeAction.RefreshDanmakuBlockedWords -> DanmakuAction.RefreshBlockedWords
        is EpisodeAction.SetDanmakuBlockedWordsEnabled -> DanmakuAction.SetBlockedWordsEnabled(enabled)
        is EpisodeAction.LoadEpisodeDanmaku -> DanmakuAction.LoadDanmaku(
            EpisodeViewModel.episodeTag(episodeKey.episodeName, episodeKey.episodeNum),
            durationMillis,
        )
        is EpisodeAction.InternalAddSentDanmaku -> DanmakuAction.AddSentDanmaku(danmaku)
        is EpisodeAction.UpdateDanmakuDraft -> DanmakuAction.UpdateInputDraft(text)
        is EpisodeAction.InternalDanmakuSendStarted -> DanmakuAction.InputSendStarted
        is EpisodeAction.InternalDanmakuSendFinished -> DanmakuAction.InputSendFinished(content, sent)
        is EpisodeAction.InternalAppendDanmakuSegment -> DanmakuAction.AppendDanmakuSegment(
            episodeTag = episodeTag,
            danmaku = danmaku,
            segmentIndex = segmentIndex,
            accountSession = accountSession,
        )
        is EpisodeAction.InternalDanmakuAccountSessionChanged -> DanmakuAction.AccountSessionChanged(accountSession)
        is EpisodeAction.InternalRemoveDanmaku -> DanmakuAction.RemoveDanmaku(danmakuId)
        is EpisodeAction.InternalRemoveDanmakuByAuthor -> DanmakuAction.RemoveDanmakuByAuthor(authorId)
        else -> null
    }
}
