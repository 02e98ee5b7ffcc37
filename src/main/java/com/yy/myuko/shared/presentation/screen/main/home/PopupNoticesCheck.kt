package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * Checks the popup notices without a home-visibility hint.
 */
internal class PopupNoticesCheck(private val model: HomeViewModel) {
    /**
     * The null hint is the only difference from RefetchPopupNoticesChange, which passes the
     * action's flag.
     */
    suspend operator fun invoke(state: ChangeableState<HomeState>): ChangedState<HomeState> =
        model.checkPopupNotices(state, null)
}
