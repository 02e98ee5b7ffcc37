/*
 * Keeps the danmaku state for one episode screen as a FlowRedux state machine. That state covers
 * the enabled flag, the engine config, the loaded list, the blocked words, the input draft and the
 * pause flag. Each action and each persisted-settings emission becomes a state change, plus
 * effects handed to onEffect that ask the caller to persist config mutations or drive the
 * rendering host. Loading runs only while loadingState is Loading and restarts when the episode
 * tag or account session changes. Blocked-word edits set local-authority flags so that later
 * persisted emissions stop overwriting those fields.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordPolicy
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordsMutation
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation
import com.yy.myuko.shared.domain.danmaku.usecase.UpdateDanmakuBlockedWordsUseCase
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.mapper.toEngineConfig
import com.yy.myuko.shared.presentation.screen.episode.mapper.toRenderConfigMutation
import com.yy.myuko.shared.presentation.screen.episode.mapper.toSendColor
import com.yy.myuko.shared.presentation.screen.episode.mapper.toSendColorMutation
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel

import kotlinx.coroutines.flow.Flow

/**
 * 弹幕状态机 - 负责弹幕显示、加载和发送
 */
class DanmakuStateMachine(
    internal val onEffect: (DanmakuEffect) -> Unit,
    /** 加载弹幕列表 */
    private val loadDanmakuList: suspend (String, AccountSessionSnapshot) -> Result<List<DanmakuUiModel>>,
    private val persistedSettings: Flow<DanmakuConfig>,
    private val updateBlockedWordsUseCase: UpdateDanmakuBlockedWordsUseCase,
    internal val blockedAuthorIds: () -> Set<String>,
    private val initialState: DanmakuState
) : FlowReduxStateMachineFactory<DanmakuState, DanmakuAction>() {

    /**
     * Passes the current blockedWords and the mutation to the use case. A Left result emits an
     * error effect and keeps the state. A Right result that leaves the list unchanged keeps the
     * state and emits nothing. Any other Right emits an optional added-word effect and a persist
     * effect, stores the new list and claims local authority over it.
     */
    private fun ChangeableState<DanmakuState>.updateBlockedWords(
        mutation: DanmakuBlockedWordsMutation
    ): ChangedState<DanmakuState> = mutate {
        updateBlockedWordsUseCase(blockedWords, mutation).fold(
            ifLeft = { error ->
                onEffect(DanmakuEffect.ShowBlockedWordsError(error))
                this
            },
            ifRight = { result ->
                if (result.blockedWords == blockedWords) {
                    // Returning the same state here means no persist effect and no confirmation
                    // bump when the mutation had no effect on the list.
                    this
                } else {
                    // Only Add mutations can produce an addedWord, so Remove and Clear skip this
                    // notification.
                    result.addedWord?.let { addedWord ->
                        onEffect(DanmakuEffect.ShowBlockedWordAdded(addedWord))
                    }
                    // Persisting the full resulting list, rather than the mutation, keeps storage
                    // equal to what state now holds.
                    onEffect(
                        DanmakuEffect.PersistMutation(
                            DanmakuConfigMutation.SetBlockedWords(result.blockedWords)
                        )
                    )
                    // The confirmation version increases on every accepted add so observers can
                    // tell successive confirmations apart: null becomes version 1, version 3
                    // becomes 4. Remove and Clear keep the previous confirmation.
                    copy(
                        blockedWords = result.blockedWords,
                        hasLocalBlockedWordsListAuthority = true,
                        blockedWordAddConfirmation = result.addedWord?.let { word ->
                            DanmakuBlockedWordAddConfirmation(
                                version = (blockedWordAddConfirmation?.version ?: 0L) + 1L,
                                acceptedWord = word
                            )
                        } ?: blockedWordAddConfirmation
                    )
                }
            }
        )
    }

    init {
        spec {
            // The state given to the constructor is used as is; nothing is loaded until a
            // LoadDanmaku action arrives.
            initializeWith { initialState }
            // Matching the base type means every handler below is active in every state.
            inState<DanmakuState> {
                // 持久化设置变化时同步引擎配置；本地已修改过的屏蔽词列表和开关保持本地值
                collectWhileInState(persistedSettings) { config ->
                    mutate {
                        // The normalized list is used only while the user has not yet edited
                        // blocked words locally.
                        val normalizedBlockedWords = DanmakuBlockedWordPolicy.normalize(config.blockedWords)
                        // The current engine config is passed in, so the mapping can build on what
                        // the state already holds.
                        val engineConfig = config.toEngineConfig(this.config)
                        onEffect(DanmakuEffect.ApplyConfig(engineConfig))
                        // Disabling through persisted settings also wipes whatever the host is
                        // currently showing.
                        if (!config.enabled) {
                            onEffect(DanmakuEffect.ClearDanmakuHost)
                        }
                        // isEnabled, config and sendColor always follow storage. The two
                        // blocked-word fields keep their local values once the matching authority
                        // flag is set, so a stale emission cannot undo a just-made edit.
                        copy(
                            isEnabled = config.enabled,
                            config = engineConfig,
                            blockedWords = if (hasLocalBlockedWordsListAuthority) blockedWords else normalizedBlockedWords,
                            blockedWordsEnabled = if (hasLocalBlockedWordsEnabledAuthority) {
                                blockedWordsEnabled
                            } else {
                                config.blockedWordsEnabled
                            },
                            sendColor = config.toSendColor()
                        )
                    }
                }
                on<DanmakuAction.Toggle> { action ->
                    val newEnabled = !snapshot.isEnabled
                    // The new value comes from the snapshot taken when the action arrives. It is
                    // persisted before state changes, and turning it off also clears the host.
                    onEffect(DanmakuEffect.PersistMutation(DanmakuConfigMutation.SetEnabled(newEnabled)))
                    if (!newEnabled) {
                        onEffect(DanmakuEffect.ClearDanmakuHost)
                    }
                    mutate { copy(isEnabled = newEnabled) }
                }
                on<DanmakuAction.SetEnabled> { action ->
                    if (snapshot.isEnabled == action.enabled) {
                        // Skipping equal values avoids a redundant persist effect and host clear.
                        noChange()
                    } else {
                        onEffect(DanmakuEffect.PersistMutation(DanmakuConfigMutation.SetEnabled(action.enabled)))
                        if (!action.enabled) {
                            onEffect(DanmakuEffect.ClearDanmakuHost)
                        }
                        mutate { copy(isEnabled = action.enabled) }
                    }
                }
                on<DanmakuAction.LoadDanmaku> { action ->
                    with(DanmakuLoadReducer(this@DanmakuStateMachine)) { invoke(action) }
                }
                // 加载中时按剧集与账号身份拉取弹幕，身份变化时重新拉取
                condition({ it.loadingState is DanmakuLoadingState.Loading }) {
                    // If the episode tag or account session changes while still Loading, the
                    // running onEnter is cancelled and started again with the new pair. This keeps
                    // a result for the old identity from being stored.
                    untilIdentityChanges({ it.currentEpisodeTag to it.accountSession }) {
                        onEnter {
                            val loading = snapshot
                            val episodeTag = loading.currentEpisodeTag
                            // A null or blank tag means there is nothing to fetch, so the state
                            // returns straight to Idle, which leaves this condition.
                            if (episodeTag.isNullOrBlank()) {
                                mutate { copy(loadingState = DanmakuLoadingState.Idle) }
                            } else {
                                // The fetch uses values captured on entry, not values read after
                                // the suspend call.
                                loadDanmakuList(episodeTag, loading.accountSession).fold(
                                    onSuccess = { models ->
                                        val blockedAuthors = blockedAuthorIds()
                                        mutate {
                                            copy(
                                                danmakuList = models.filterNot { it.authorId in blockedAuthors },
                                                loadingState = DanmakuLoadingState.Idle,
                                            )
                                        }
                                    },
                                    onFailure = {
                                        mutate {
                                            // On failure the previous danmakuList is kept and no
                                            // effect is emitted; only the loading flag is cleared.
                                            copy(
                                                loadingState = DanmakuLoadingState.Idle,
                                            )
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
                on<DanmakuAction.UpdateConfig> { action ->
                    onEffect(DanmakuEffect.PersistMutation(action.config.toRenderConfigMutation()))
                    // The state's config is changed only by the persisted-settings collector
                    // above, not here.
                    noChange()
                }
                on<DanmakuAction.UpdateSendColor>(ExecutionPolicy.Ordered) { action ->
                    onEffect(
                        DanmakuEffect.PersistMutation(action.color.toSendColorMutation())
                    )
                    // Ordered execution applies rapid color picks one after another in arrival
                    // order.
                    mutate { copy(sendColor = action.color) }
                }
                on<DanmakuAction.AddBlockedWord> { action ->
                    updateBlockedWords(DanmakuBlockedWordsMutation.Add(action.input))
                }
                on<DanmakuAction.RemoveBlockedWord> { action ->
                    updateBlockedWords(DanmakuBlockedWordsMutation.Remove(action.word))
                }
                on<DanmakuAction.ClearBlockedWords> {
                    // Clear goes through the same path as other edits, so clearing an already
                    // empty list emits nothing.
                    updateBlockedWords(DanmakuBlockedWordsMutation.Clear)
                }
                on<DanmakuAction.RefreshBlockedWords> {
                    // Writes the current list back to storage unchanged; state stays as it is.
                    onEffect(
                        DanmakuEffect.PersistMutation(
                            DanmakuConfigMutation.SetBlockedWords(snapshot.blockedWords)
                        )
                    )
                    noChange()
                }
                on<DanmakuAction.SetBlockedWordsEnabled> { action ->
                    onEffect(
                        DanmakuEffect.PersistMutation(
                            DanmakuConfigMutation.SetBlockedWordsEnabled(action.enabled)
                        )
                    )
                    // Setting the authority flag stops later persisted emissions from reverting
                    // this switch.
                    mutate {
                        copy(
                            blockedWordsEnabled = action.enabled,
                            hasLocalBlockedWordsEnabledAuthority = true
                        )
                    }
                }

                // ============= 发送弹幕 =============
                on<DanmakuAction.AddSentDanmaku> { action ->
                    mutate {
                        // Sent items are appended as given, with no duplicate check and no
                        // blocked-author filter.
                        copy(danmakuList = danmakuList + action.danmaku)
                    }
                }
                on<DanmakuAction.UpdateInputDraft>(ExecutionPolicy.Ordered) { action ->
                    mutate { copy(inputDraft = inputDraft.withText(action.text)) }
                }
                on<DanmakuAction.InputSendStarted>(ExecutionPolicy.Ordered) {
                    // The draft handlers run in order so that text updates, send start and send
                    // finish cannot interleave.
                    mutate { copy(inputDraft = inputDraft.startSending()) }
                }
                on<DanmakuAction.InputSendFinished>(ExecutionPolicy.Ordered) { action ->
                    mutate { copy(inputDraft = inputDraft.finishSending(action.content, action.sent)) }
                }
                on<DanmakuAction.AppendDanmakuSegment> { action ->
                    AppendDanmakuSegmentHandler(this@DanmakuStateMachine)(this, action)
                }
                on<DanmakuAction.AccountSessionChanged> { action ->
                    if (snapshot.accountSession == action.accountSession) {
                        // Equal sessions are ignored, so repeated emissions of the same account do
                        // not wipe the screen.
                        noChange()
                    } else {
                        // The host is cleared before state is reset by
                        // invalidateForAccountSession.
                        onEffect(DanmakuEffect.ClearDanmakuHost)
                        mutate { invalidateForAccountSession(action.accountSession) }
                    }
                }
                on<DanmakuAction.RemoveDanmaku> { action ->
                    val targetId = action.danmakuId
                    // The host may still show it (a danmaku just sent is not always in the list).
                    onEffect(DanmakuEffect.RemoveDanmakuFromHost(targetId))
                    // The host removal above is emitted even when the id is not in the list; state
                    // changes only when it is.
                    if (snapshot.danmakuList.none { it.id == targetId }) {
                        noChange()
                    } else {
                        mutate {
                            copy(
                                danmakuList = danmakuList.filter { it.id != targetId },
                            )
                        }
                    }
                }
                on<DanmakuAction.RemoveDanmakuByAuthor> { action ->
                    val targetAuthor = action.authorId
                    if (snapshot.danmakuList.none { it.authorId == targetAuthor }) {
                        noChange()
                    } else {
                        // One host removal is emitted per matching item, taken from the snapshot,
                        // before the same items are filtered out of state.
                        snapshot.danmakuList
                            .filter { it.authorId == targetAuthor }
                            .forEach { onEffect(DanmakuEffect.RemoveDanmakuFromHost(it.id)) }
                        mutate { copy(danmakuList = danmakuList.filter { it.authorId != targetAuthor }) }
                    }
                }
                on<DanmakuAction.SetPaused> { action ->
                    if (snapshot.isPaused == action.paused) {
                        noChange()
                    } else {
                        // The host is told about the pause only when the flag actually changes.
                        onEffect(DanmakuEffect.PauseDanmakuHost(action.paused))
                        mutate { copy(isPaused = action.paused) }
                    }
                }
                on<DanmakuAction.ClearDanmaku> {
                    // Setting loadingState to Idle also ends any load in progress, because the
                    // Loading condition no longer holds.
                    onEffect(DanmakuEffect.ClearDanmakuHost)
                    mutate {
                        copy(
                            danmakuList = emptyList(),
                            loadingState = DanmakuLoadingState.Idle,
                        )
                    }
                }
            }
        }
    }

}
