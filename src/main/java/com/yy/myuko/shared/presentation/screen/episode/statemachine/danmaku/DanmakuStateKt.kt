/*
 * Derives the visible danmaku list from a DanmakuState and resets that state when the account
 * session changes. The visibleDanmakuList getter reads the state's lazy cache, which calls
 * computeVisibleDanmakuList on first access. invalidateForAccountSession returns a copied state
 * whose cache starts uncomputed.
 */
@file:JvmName("DanmakuStateKt")

package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordPolicy
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel

internal fun computeVisibleDanmakuList(state: DanmakuState): List<DanmakuUiModel> {
    return if (state.blockedWordsEnabled) {
        // Each comment is checked through its content text against blockedWords.
        DanmakuBlockedWordPolicy.filter(
            state.danmakuList,
            state.blockedWords,
            DanmakuUiModel::content,
        )
    } else {
        // With blocking off, the raw list is returned unchanged even when blockedWords is
        // non-empty.
        state.danmakuList
    }
}

val DanmakuState.visibleDanmakuList: List<DanmakuUiModel>
    get() = visibleDanmakuListCache

fun DanmakuState.invalidateForAccountSession(accountSession: AccountSessionSnapshot): DanmakuState =
    if (this.accountSession == accountSession) {
        // An equal snapshot returns the same instance, so its computed filtered list and loaded
        // segments are kept.
        this
    } else {
            // A different session drops local blocked-word authority, the loaded comments and the
            // segment set, so nothing loaded under the previous account stays.
            copy(
                hasLocalBlockedWordsListAuthority = false,
                hasLocalBlockedWordsEnabledAuthority = false,
                danmakuList = emptyList(),
                loadingState = when {
                    // With no episode tag there is nothing to load. AwaitingMetadata and Segmented
                    // keep their phase, and any other state, Idle included, becomes Loading.
                    currentEpisodeTag == null -> DanmakuLoadingState.Idle
                    loadingState is DanmakuLoadingState.AwaitingMetadata -> DanmakuLoadingState.AwaitingMetadata
                    loadingState is DanmakuLoadingState.Segmented -> DanmakuLoadingState.Segmented
                    else -> DanmakuLoadingState.Loading
                },
                loadedSegments = emptySet(),
                accountSession = accountSession,
            )
    }
