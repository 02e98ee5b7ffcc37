package com.yy.myuko.shared.presentation.component.exchange

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo

/** 加载 VIP 中心信息（force 参数由 ViewModel 透传） */
internal suspend fun loadVipInfoDeferred(
    viewModel: ExchangeViewModel,
    force: Boolean,
): Either<WelfareError, VipCenterInfo> = viewModel.getVipCenterInfoUseCase(force)
