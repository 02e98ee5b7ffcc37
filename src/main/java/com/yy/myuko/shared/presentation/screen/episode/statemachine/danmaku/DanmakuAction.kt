/*
 * Defines the closed set of messages for the danmaku part of the episode state machine. Because
 * the interface is sealed, a when over DanmakuAction can be exhaustive, so adding a subtype forces
 * every such handler to cover it. The data classes compare by value, and the data objects carry no
 * fields.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import androidx.compose.ui.graphics.Color

import com.yy.myuko.feature.danmaku.config.DanmakuConfig
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel

sealed interface DanmakuAction {
    data class SetEnabled(
        val enabled: Boolean,
    ) : DanmakuAction

    data class SetPaused(
        val paused: Boolean,
    ) : DanmakuAction

    /**
     * Carries no target value, unlike SetEnabled.
     */
    data object Toggle : DanmakuAction

    /**
     * durationMillis is nullable, so a load can be requested without a known length.
     */
    data class LoadDanmaku(
        val episodeTag: String,
        val durationMillis: Long?,
    ) : DanmakuAction

    data class RemoveDanmaku(
        val danmakuId: String,
    ) : DanmakuAction

    data class RemoveDanmakuByAuthor(
        val authorId: String,
    ) : DanmakuAction

    data class UpdateInputDraft(
        val text: String,
    ) : DanmakuAction

    data class UpdateSendColor(
        val color: Color,
    ) : DanmakuAction

    data class AddSentDanmaku(
        val danmaku: DanmakuUiModel,
    ) : DanmakuAction

    data object InputSendStarted : DanmakuAction

    /**
     * The content travels with the sent flag, so one message reports both the text and the
     * outcome.
     */
    data class InputSendFinished(
        val content: String,
        val sent: Boolean,
    ) : DanmakuAction

    data object ClearDanmaku : DanmakuAction

    data class UpdateConfig(
        val config: DanmakuConfig,
    ) : DanmakuAction

    /**
     * Bundles a list of danmaku with its episode tag, segment index and an account session
     * snapshot.
     */
    data class AppendDanmakuSegment(
        val episodeTag: String,
        val danmaku: List<DanmakuUiModel>,
        val segmentIndex: Int,
        val accountSession: AccountSessionSnapshot,
    ) : DanmakuAction

    data object RefreshBlockedWords : DanmakuAction

    data object ClearBlockedWords : DanmakuAction

    /**
     * Takes raw input, whereas RemoveBlockedWord names the word itself.
     */
    data class AddBlockedWord(
        val input: String,
    ) : DanmakuAction

    data class RemoveBlockedWord(
        val word: String,
    ) : DanmakuAction

    data class SetBlockedWordsEnabled(
        val enabled: Boolean,
    ) : DanmakuAction

    data class AccountSessionChanged(
        val accountSession: AccountSessionSnapshot,
    ) : DanmakuAction
}
