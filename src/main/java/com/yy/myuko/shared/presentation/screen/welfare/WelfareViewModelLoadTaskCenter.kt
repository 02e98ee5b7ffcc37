package com.yy.myuko.shared.presentation.screen.welfare

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo

/**
 * 拉取任务中心信息（任务列表）。
 */
internal suspend fun WelfareViewModel.loadTaskCenter(): Either<WelfareError, TaskCenterInfo> =
    firstFrameTrace.request("vip.taskList") { getTaskListUseCase() }
