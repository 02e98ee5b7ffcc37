/*
 * Defines the one-off side effects that the Episode screen emits for navigation, casting, danmaku
 * input and coin checks, orientation and system bars, messages and report results. Each effect is
 * a value: data objects and data classes compare by content, and optional fields default so that
 * most callers set only what they need.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.report.ContentReportResult

/** One-off Episode side effects. */
sealed interface EpisodeEffect {
    data object NavigateBack : EpisodeEffect
    data object BrowseRecommendations : EpisodeEffect
    /**
     * When reselectDevice is left at its default of false, the effect does not ask for a new cast
     * device.
     */
    data class NavigateToCast(
        val sessionId: String,
        val videoUrl: String,
        val reselectDevice: Boolean = false
    ) : EpisodeEffect
    data class OpenDanmakuInput(val request: DanmakuInputRequest) : EpisodeEffect
    data class ClearPendingDanmakuInput(val request: DanmakuInputRequest) : EpisodeEffect
    data class SetLandscapeMode(val enabled: Boolean) : EpisodeEffect
    data class SetSystemBarsVisible(val visible: Boolean) : EpisodeEffect
    /**
     * In routing, a null succeed sends the text to a plain toast, while true or false selects the
     * success or failure style. When serverReason is true, the text goes through server-reason
     * mapping whatever succeed holds.
     */
    data class ShowMessage(
        val message: String,
        val succeed: Boolean?,
        val topic: EpisodeMessageTopic = EpisodeMessageTopic.General,
        val serverReason: Boolean = false
    ) : EpisodeEffect
    data class ShowVipExchange(val preferredLevelId: String?) : EpisodeEffect
    /** 分享: the system share sheet with [text]. */
    data class Share(val text: String) : EpisodeEffect
    class ShowCenteredSuccessMessage : EpisodeEffect {
        val message: String
            get() = throw NullPointerException()
    }
    /**
     * The pinned danmaku to clear is picked out by both the episode name and its number.
     */
    data class ClearPinnedDanmaku(
        val episodeName: String,
        val episodeNum: Int
    ) : EpisodeEffect
    data class DanmakuReportResolved(
        val accountId: String,
        val result: ContentReportResult
    ) : EpisodeEffect
    data class ShowDanmakuCoinInsufficient(val message: String) : EpisodeEffect
    /**
     * This and the failure effect below carry the pending input request, so the screen can act on
     * that same request after showing the message.
     */
    data class ShowDanmakuCoinCheckInsufficient(
        val request: DanmakuInputRequest,
        val message: String
    ) : EpisodeEffect
    data class ShowDanmakuCoinCheckFailure(
        val request: DanmakuInputRequest,
        val message: String
    ) : EpisodeEffect
}
