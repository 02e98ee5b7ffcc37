/*
 * Fetches VIP plans through the view model's use case and returns its Either of WelfareError or
 * VipPlansResult unchanged.
 */
package com.yy.myuko.shared.presentation.screen.download

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.VipPlansResult

class VipPlansLoader(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend operator fun invoke(): Either<WelfareError, VipPlansResult> = viewModel.getVipPlansUseCase()
}
