/*
 * Holds one batch of popup notices so that the read report can run inside a launched coroutine.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.shared.domain.notice.model.PopupNotice

import kotlinx.coroutines.CoroutineScope

/**
 * 在后台协程中上报本批弹窗公告已读。
 */
class NoticePopupReadReporter(
    private val viewModel: HomeViewModel,
    private val notices: List<PopupNotice>,
) {
    /**
     * Suspends until the view model's read-report use case returns for the captured list.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.reportPopupNoticesReadUseCase(notices)
    }
}
