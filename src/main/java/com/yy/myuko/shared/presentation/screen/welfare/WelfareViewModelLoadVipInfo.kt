package com.yy.myuko.shared.presentation.screen.welfare

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo

/**
 * 拉取 VIP 中心信息。
 */
internal suspend fun WelfareViewModel.loadVipInfo(): Either<WelfareError, VipCenterInfo> =
    firstFrameTrace.request("vip.info") { getVipCenterInfoUseCase() }
