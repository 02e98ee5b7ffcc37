/*
 * Builds a VIP ad quota action from a task list fetch and a warning logger, then dispatches it.
 */
package com.yy.myuko.shared.presentation.screen.episode

/**
 * 刷新 VIP 看广告权益数据：加载任务列表得出动作并派发。
 */
internal suspend fun refreshVipAdQuota(viewModel: EpisodeViewModel) {
    viewModel.dispatchAction(
        loadVipAdQuotaAction(
            { error ->
                viewModel.logger.w {
                    "refreshVipAdQuota: 任务列表查询异常，按查询失败记有结论: $error"
                }
            },
            {
                // The fetch is passed as a lambda, so loadVipAdQuotaAction decides whether and
                // when it runs.
                fetchVipAdQuotaTaskList(viewModel)
            },
        ),
    )
}
