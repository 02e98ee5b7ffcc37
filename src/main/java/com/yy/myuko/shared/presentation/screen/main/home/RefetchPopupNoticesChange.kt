package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * Re-checks the popup notices, passing on whether the home screen is visible.
 */
internal class RefetchPopupNoticesChange(private val model: HomeViewModel) {
    /**
     * Shares checkPopupNotices with PopupNoticesCheck; only the visibility hint differs, and here
     * it comes from the action.
     */
    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        notices: HomeAction.RefetchPopupNotices,
    ): ChangedState<HomeState> = model.checkPopupNotices(state, notices.onHomeVisible)
}
