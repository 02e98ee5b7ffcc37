/*
 * Reducer for the close action: it clears only the dialog flag, and `copy` keeps every other field
 * of the state.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 关闭公告弹窗。
 */
internal class NoticeCloseHandler :
    suspend (ChangeableState<HomeState>, HomeAction.CloseNotice) -> ChangedState<HomeState> {

    override suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.CloseNotice,
    ): ChangedState<HomeState> = state.mutate {
        copy(showNoticeDialog = false)
    }
}
