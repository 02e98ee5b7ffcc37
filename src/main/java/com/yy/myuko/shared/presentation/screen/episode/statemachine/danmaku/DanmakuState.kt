/*
 * Holds the immutable danmaku state for one episode screen: display settings, blocked-word
 * options, the raw comment list, loading progress, the owning account session and the input draft.
 * A filtered view is derived lazily from these fields.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.danmaku.config.DanmakuConfig
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel

data class DanmakuState(
    val isEnabled: Boolean = false,
    val config: DanmakuConfig = DanmakuConfig.Default,
    val blockedWords: List<String> = emptyList(),
    val blockedWordsEnabled: Boolean = false,
    val sendColor: Color = Color.White,
    val hasLocalBlockedWordsListAuthority: Boolean = false,
    val hasLocalBlockedWordsEnabledAuthority: Boolean = false,
    val blockedWordAddConfirmation: DanmakuBlockedWordAddConfirmation? = null,
    val currentEpisodeTag: String? = null,
    val danmakuList: List<DanmakuUiModel> = emptyList(), // raw, unfiltered
    val loadingState: DanmakuLoadingState = DanmakuLoadingState.Idle,
    val isPaused: Boolean = false,
    val loadedSegments: Set<Int> = emptySet(),
    val accountSession: AccountSessionSnapshot = AccountSessionSnapshot(),
    val inputDraft: DanmakuInputDraft = DanmakuInputDraft(),
) {
    // Filtered list, computed once per state instance.
    internal val visibleDanmakuListCache: List<DanmakuUiModel> by lazy {
        // The lazy field is declared in the class body, so it is outside equals, hashCode and
        // copy. Each copy therefore filters its own blockedWords and danmakuList afresh instead of
        // reusing a stale list.
        computeVisibleDanmakuList(this)
    }
}
