package com.yy.myuko.shared.presentation.component.exchange

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.VipPlansResult

/** 加载 VIP 价格方案（force 参数由 ViewModel 透传） */
internal suspend fun loadPlansDeferred(
    viewModel: ExchangeViewModel,
    force: Boolean,
): Either<WelfareError, VipPlansResult> = viewModel.getVipPlansUseCase(force)
