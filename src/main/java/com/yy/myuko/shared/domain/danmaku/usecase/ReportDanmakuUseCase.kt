/*
 * Reports one danmaku with a reason and optional detail, optionally blocking its author, and
 * returns the repository's report result or DanmakuError unchanged.
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.report.ContentReportResult

class ReportDanmakuUseCase(
    private val repository: DanmakuRepository,
) {
    suspend operator fun invoke(
        danmakuId: String,
        reasonType: String,
        detail: String,
        blockUser: Boolean,
    ): Either<DanmakuError, ContentReportResult> =
        repository.reportDanmaku(danmakuId, reasonType, detail, blockUser)
}
