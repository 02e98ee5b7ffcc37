package com.yy.myuko.shared.presentation.screen.episode

/** 调用任务列表用例，返回 Either<*, TaskCenterInfo>。 */
internal suspend fun fetchVipAdQuotaTaskList(viewModel: EpisodeViewModel) =
    viewModel.getTaskListUseCase()
