/*
 * Suspends for the configured wait, then overrides the state to set the expiry flag.
 * `isFirstScreenSettled` is left untouched, and notice display does not depend on the first screen
 * settling.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

import kotlinx.coroutines.delay

/**
 * 公告门超时:等待 [HomeViewModel.noticeFirstScreenWaitMillis] 后标记等待已超时,
 * 公告照常弹出。
 */
internal class NoticeTimeoutHandler(private val viewModel: HomeViewModel) :
    suspend (ChangeableState<HomeState>) -> ChangedState<HomeState> {

    override suspend operator fun invoke(
        state: ChangeableState<HomeState>,
    ): ChangedState<HomeState> {
        delay(viewModel.noticeFirstScreenWaitMillis)
        // The lambda's receiver is the state it is applied to, and that state is passed as
        // `snapshot`, so the log reports that state's `showNoticeDialog`.
        return state.override { withNoticeTimeout(viewModel, this) }
    }

    private companion object {
        /**
         * Declared as an extension on `HomeViewModel`, so `logger` and
         * `noticeFirstScreenWaitMillis` resolve against the view model; a wait of 1500 logs
         * "1500ms".
         */
        val withNoticeTimeout: HomeViewModel.(HomeState) -> HomeState = { snapshot ->
            logger.i {
                "NoticeGate｜等首屏 ${noticeFirstScreenWaitMillis}ms 到点," +
                    "照常弹公告 reason=timeout noticeReady=${snapshot.showNoticeDialog}"
            }
            snapshot.copy(isNoticeFirstScreenWaitExpired = true)
        }
    }
}
