package com.yy.myuko.shared.data.report

import com.yy.myuko.shared.domain.report.ContentReportResult

/** Carries every field of the reply over unchanged; the outcome is derived by the domain type. */
fun ContentReportApiData.toDomain(): ContentReportResult =
    ContentReportResult(
        success = success,
        reportStatus = reportStatus,
        blockStatus = blockStatus,
        blockFailReason = blockFailReason,
        blockedUserId = blockedUserId,
        targetType = targetType,
        targetId = targetId,
        targetAuthorId = targetAuthorId,
    )
