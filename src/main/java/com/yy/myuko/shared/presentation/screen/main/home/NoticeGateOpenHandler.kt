/*
 * Marks the first screen as settled by overriding the state. It logs only when a notice is already
 * waiting to be shown. The timeout handler sets a separate expiry flag, so the two paths do not
 * overwrite each other.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 首屏已有结果后打开公告门:置 `isFirstScreenSettled=true`,公告已就绪时记一行日志。
 */
internal class NoticeGateOpenHandler(private val viewModel: HomeViewModel) :
    suspend (ChangeableState<HomeState>) -> ChangedState<HomeState> {

    override suspend operator fun invoke(
        state: ChangeableState<HomeState>,
    ): ChangedState<HomeState> {
        // The log depends on the snapshot, but the flag is set either way.
        if (state.snapshot.showNoticeDialog) {
            viewModel.logger.i { "NoticeGate｜首屏已有结果,放行公告 reason=first_screen_settled" }
        }
        return state.override(withNoticeGateOpened)
    }

    private companion object {
        /**
         * A single stored lambda that every invocation reuses; it changes only
         * `isFirstScreenSettled`.
         */
        val withNoticeGateOpened: HomeState.() -> HomeState = {
            copy(
                isFirstScreenSettled = true,
            )
        }
    }
}
