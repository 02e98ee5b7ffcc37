/*
 * Defines what the episode download-selection page exchanges with its view model: the actions the
 * screen sends in, the one-shot effects sent back out, and the small value types its state
 * carries. The actions cover single and multi-select submission, the play-source panel, the quota
 * sheet and its exchange data, the quality sheet, the failed-retry and incomplete-redownload
 * confirmations, and navigation. The companion gives screen-side names, and each of them resolves
 * to one of these actions, so several names reach the same handler. QualitySheetState.matches
 * tells two sheets apart only by submission mode, line and episode numbers, so a sheet that is
 * still loading and the same sheet after it has loaded count as the same one.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.download.model.BatchEpisodeReason
import com.yy.myuko.shared.domain.download.model.DownloadEpisode
import com.yy.myuko.shared.domain.download.model.DownloadQualityOption
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup

/** 缓存选集页的用户动作。 */
sealed interface DownloadSelectAction {
    data class RequestDownload(val episodeNum: Int) : DownloadSelectAction
    data object ToggleMultiSelect : DownloadSelectAction
    data class ToggleEpisodeSelection(val episodeNum: Int) : DownloadSelectAction
    /**
     * Both ends of the range and the target state travel together, so one action can either select
     * or clear a run of episodes.
     */
    data class UpdateEpisodeSelectionRange(
        val fromEpisodeNum: Int,
        val toEpisodeNum: Int,
        val selected: Boolean,
    ) : DownloadSelectAction
    data object ToggleSelectAll : DownloadSelectAction
    data class SelectEpisodePage(val pageIndex: Int) : DownloadSelectAction
    data object RequestBatchDownload : DownloadSelectAction
    data object TogglePlaySourcePanel : DownloadSelectAction
    data object DismissPlaySourcePanel : DownloadSelectAction
    data class SelectPlaySource(val playerCode: String) : DownloadSelectAction
    data object ShowQuotaExhaustedSheet : DownloadSelectAction
    /**
     * A request with no payload, while UpdateExchangeData carries the plans, coin balance, current
     * level id and plan groups as one unit.
     */
    data object LoadExchangeData : DownloadSelectAction
    data class UpdateExchangeData(
        val plans: List<ExchangePlan>,
        val coinBalance: Long,
        val currentLevelId: String?,
        val exchangeGroups: List<ExchangePlanGroup>,
    ) : DownloadSelectAction
    data object DismissQuotaExhaustedSheet : DownloadSelectAction
    data object DismissLoginRequiredSheet : DownloadSelectAction
    data object GoToLogin : DownloadSelectAction
    data object WatchAdForPrivilege : DownloadSelectAction
    data object PrivilegeGranted : DownloadSelectAction
    data object NavigateToCacheList : DownloadSelectAction
    data object NavigateBack : DownloadSelectAction
    data object NavigateToWelfare : DownloadSelectAction
    data class PlayDownloadedEpisode(val episodeNum: Int) : DownloadSelectAction
    data class ConfirmQualityInSheet(val quality: VideoQuality) : DownloadSelectAction
    data object DismissQualitySheet : DownloadSelectAction
    data object RetryQualityLoad : DownloadSelectAction
    /**
     * The incomplete-redownload and failed-retry-charge confirmations each have their own confirm
     * and dismiss actions, so each dialog is answered separately.
     */
    data object ConfirmIncompleteRedownload : DownloadSelectAction
    data object DismissIncompleteRedownload : DownloadSelectAction
    data object ConfirmFailedRetryCharge : DownloadSelectAction
    data object DismissFailedRetryCharge : DownloadSelectAction
    data object RetryEpisodeLoad : DownloadSelectAction

    /** 失败单元的异步预检结果（免费重试、空间检查）。 */
    data class FailedRetryPrechecked(
        val episode: DownloadEpisode,
        val sourceCode: String?,
        val gate: FailedDownloadRetryGate,
        val retriedWithoutCharge: Boolean,
        val failedOnSourceCount: Int,
    ) : DownloadSelectAction

    /** The names the screens give these actions. */
    companion object {
        /**
         * Each getter returns an existing action object, so OnBackClick is the very NavigateBack
         * object and a when over DownloadSelectAction handles both through the NavigateBack
         * branch.
         */
        val OnBackClick: DownloadSelectAction get() = NavigateBack
        val ShowPlaySourcePanel: DownloadSelectAction get() = TogglePlaySourcePanel
        val LoadEpisodes: DownloadSelectAction get() = RetryEpisodeLoad
        /**
         * Each call builds a new ConfirmQualityInSheet, but data class equality makes two calls
         * with the same quality compare equal.
         */
        fun SelectQuality(quality: VideoQuality): DownloadSelectAction = ConfirmQualityInSheet(quality)
        val RetryLoadQualities: DownloadSelectAction get() = RetryQualityLoad
        val OnViewDownloadList: DownloadSelectAction get() = NavigateToCacheList
        val OnToggleSelectAll: DownloadSelectAction get() = ToggleSelectAll
        val OnSubmitDownload: DownloadSelectAction get() = RequestBatchDownload
        val ConfirmChargedFailedRetry: DownloadSelectAction get() = ConfirmFailedRetryCharge
        val DismissFailedRetryConfirm: DownloadSelectAction get() = DismissFailedRetryCharge
        val DismissIncompleteRedownloadConfirm: DownloadSelectAction get() = DismissIncompleteRedownload
        /**
         * The login confirmation dialog's button is the same GoToLogin action as the login
         * sheet's.
         */
        val ConfirmLoginFromConfirmDialog: DownloadSelectAction get() = GoToLogin
        /**
         * GoToCheckInTask and NavigateToUpgrade both resolve to NavigateToWelfare, so a handler
         * cannot tell which button was tapped.
         */
        val GoToCheckInTask: DownloadSelectAction get() = NavigateToWelfare
        val NavigateToUpgrade: DownloadSelectAction get() = NavigateToWelfare
        /**
         * WatchAdForDailyTask and WatchAdForPrivilege are the same object.
         */
        val WatchAdForDailyTask: DownloadSelectAction get() = WatchAdForPrivilege
    }
}

/** 缓存选集页的一次性效果。 */
sealed interface DownloadSelectEffect {
    data class ShowMessage(val message: String) : DownloadSelectEffect
    data class NavigateToEpisode(val episodeNum: Int) : DownloadSelectEffect
    data class PrivilegeGranted(val reachedTarget: Boolean) : DownloadSelectEffect
    /**
     * NavigateToCacheList, NavigateBack and NavigateToWelfare share their names with actions but
     * are distinct types under DownloadSelectEffect, so code that refers to them must qualify
     * which interface it means.
     */
    data object NavigateToCacheList : DownloadSelectEffect
    data object NavigateBack : DownloadSelectEffect
    data object NavigateToWelfare : DownloadSelectEffect
    data object RequestNotificationPermission : DownloadSelectEffect
}

/** 单集提交或多选批量提交。 */
enum class DownloadSubmissionMode { Single, Batch }

/** 配额面板打开的原因：额度用完，或用户主动领取更多。 */
enum class DownloadQuotaSheetReason { Exhausted, ClaimMore }

/** 失败单元重试前的预检结论；非 PROCEED 时提示 [tipMessage] 并不再重试。 */
enum class FailedDownloadRetryGate(val tipMessage: String?) {
    /**
     * Only PROCEED has a null tipMessage, so a caller can tell from a non-null tip alone that it
     * should show the tip and skip the retry.
     */
    PROCEED(null),
    STORAGE_FULL_TIP("存储空间不足，请清理后继续"),
    INVALID_URL_TIP("这条线路暂时下不了，换个线路试试"),
}

/** 选集网格的一格。 */
data class DownloadEpisodeUiItem(
    val episodeNumber: Int,
    val name: String,
    val isVip: Boolean,
    val sourceAvailable: Boolean,
    val rejectionReason: BatchEpisodeReason?,
)

/** 清晰度选择弹层：待提交的集、提交方式、线路及拉取到的清晰度。 */
data class QualitySheetState(
    val episodes: List<DownloadEpisode>,
    val submissionMode: DownloadSubmissionMode,
    val playerCode: String,
    val playerName: String,
    val isLoading: Boolean,
    val errorMessage: String? = null,
    val qualities: List<DownloadQualityOption> = emptyList(),
    val selectedQualityCode: String? = null,
) {
    /** 同一次打开的弹层（同集、同方式、同线路）。 */
    fun matches(other: QualitySheetState): Boolean =
        submissionMode == other.submissionMode &&
            playerCode == other.playerCode &&
            episodes.map { it.episodeNumber } == other.episodes.map { it.episodeNumber }
}
