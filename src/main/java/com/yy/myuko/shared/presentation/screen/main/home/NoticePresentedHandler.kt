/*
 * Handles the notice-presented action. It records a first-screen trace point, then remembers the
 * current popup notices. The read report is launched only when remembering returns true, and the
 * state is left unchanged.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

import kotlinx.coroutines.launch

/**
 * 公告已展示:记入首屏追踪并记住本批公告,记住成功则在后台上报已读。
 */
internal class NoticePresentedHandler(private val viewModel: HomeViewModel) :
    suspend (ChangeableState<HomeState>, HomeAction.NoticePresented) -> ChangedState<HomeState> {

    override suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.NoticePresented,
    ): ChangedState<HomeState> {
        // The detail text is built from the snapshot at handling time, for example "count=2
        // afterFirstScreen=false".
        viewModel.firstScreenTrace.mark(
            HomeFirstScreenPoint.NoticeShown,
            "count=${state.snapshot.popupNotices.size} afterFirstScreen=${state.snapshot.isFirstScreenSettled}",
        )
        // The same list instance is passed to both the remember call and the reporter.
        val notices = state.snapshot.popupNotices
        if (viewModel.rememberPopupNoticesUseCase(notices)) {
            // The report runs in the view model's `backgroundScope`, so this handler returns
            // without waiting for it.
            viewModel.backgroundScope.launch { NoticePopupReadReporter(viewModel, notices).invoke(this) }
        }
        return state.noChange()
    }
}
