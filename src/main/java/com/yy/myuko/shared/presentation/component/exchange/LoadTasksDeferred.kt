package com.yy.myuko.shared.presentation.component.exchange

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo

/** 加载任务列表（与其他加载并行） */
internal suspend fun loadTasksDeferred(viewModel: ExchangeViewModel): Either<WelfareError, TaskCenterInfo> =
    viewModel.getTaskListUseCase()
