package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.ui.foundation.widgets.toast.ToastConfig
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed
import com.yy.myuko.shared.domain.danmaku.model.Danmaku
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.invalidateForAccountSession

/* Receiver-first forms of the danmaku helpers, and the members their callers read, as the danmaku handlers call them. */

/** The cached danmaku list of one episode ([episodeTag]) for one account session. */
internal data class DanmakuCacheKey(
    val episodeTag: String,
    val accountSession: AccountSessionSnapshot,
)

/** The id of the danmaku's author; [Danmaku.author] holds it. */
internal val Danmaku.authorId: String get() = author

internal fun isCurrentFor(request: DanmakuInputRequest, active: EpisodeState.Active): Boolean = request.isCurrentFor(active)

internal fun invalidateForAccountSession(state: DanmakuState, accountSession: AccountSessionSnapshot): DanmakuState =
    state.invalidateForAccountSession(accountSession)

internal fun acceptsSubmissionResult(
    uiState: DanmakuReportUiState,
    danmakuId: String,
    accountSession: AccountSessionSnapshot,
): Boolean = uiState.acceptsSubmissionResult(danmakuId, accountSession)

internal fun succeed(toaster: Toaster, text: String, config: ToastConfig) = toaster.succeed(text, config)

/** The kind's name as the report log writes it. */
internal val DanmakuReportFinishKind.logTag: String get() = name

/** The server said whether the report went through (true or false, not left out). */
internal val ContentReportResult.isSuccessDeclared: Boolean get() = success != null
