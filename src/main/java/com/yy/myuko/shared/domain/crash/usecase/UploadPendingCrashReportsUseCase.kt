/*
 * Sends a locally stored queue of crash reports to a remote repository, one at a time in load
 * order. The result of each send decides what happens next: the report is deleted and counted as
 * uploaded, deleted and counted as dropped, or the loop stops and leaves it and every later report
 * queued. A failure to load the queue becomes the returned error. Send failures never escape the
 * either block; they only shape the summary's uploaded, dropped and remaining counts.
 */
package com.yy.myuko.shared.domain.crash.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.crash.CrashReportRepository
import com.yy.myuko.shared.domain.crash.error.CrashReportError
import com.yy.myuko.shared.domain.crash.error.toCrashReportError
import com.yy.myuko.shared.domain.crash.model.CrashReportUploadSummary
import com.yy.myuko.shared.domain.crash.model.withoutV2Fields

/**
 * 逐条尝试上报，已成功项不回滚：
 * - 成功: 删除本地待上传，计入 uploaded。
 * - [CrashReportError.Rejected] 且带 schemaVersion: 剥掉 v2 字段按 v1 再报一次；v1 成功同样删除并计入 uploaded，
 *   v1 返回非 Rejected 的错误 → 中断，保留当前条 + 剩余条。
 * - 其余 Rejected → [CrashReportRepository.deletePending] 丢弃，
 *   **drop 与 upload 分开计数**。
 * - 暂不可用 / 未知（Unavailable / Unknown）→ 中断，保留当前条 + 剩余条，下次再试。
 */
internal class UploadPendingCrashReportsUseCase(
    private val repository: CrashReportRepository,
) {
    suspend operator fun invoke(): Either<CrashReportError, CrashReportUploadSummary> = either {
        // A load failure short-circuits the whole call through bind, so nothing is sent and no
        // summary is built.
        val pending = repository.loadPending().mapLeft { it.toCrashReportError() }.bind()
        var uploaded = 0
        var dropped = 0

        // The index is used only to work out how many reports are still queued when the loop stops
        // early.
        for ((index, crash) in pending.withIndex()) {
            when (val result = repository.report(crash)) {
                is Either.Right -> {
                    Logger.i { "崩溃日志已上报 crashId=${crash.crashId} reportId=${result.value.reportId}" }
                    repository.deletePending(crash.crashId)
                    uploaded++
                }
                is Either.Left -> when (result.value.toCrashReportError()) {
                    CrashReportError.Rejected -> {
                        // 载荷含 v2 富集字段被拒 → 先剥 v2 独占字段再试一次。
                        val fallback = if (crash.schemaVersion != null) repository.report(crash.withoutV2Fields()) else null
                        if (fallback is Either.Right) {
                            Logger.e {
                                "崩溃日志 v2 载荷被拒，v1 精简体已上报 crashId=${crash.crashId} " +
                                    "eventType=${crash.eventType} reportId=${fallback.value.reportId}: ${result.value}"
                            }
                            repository.deletePending(crash.crashId)
                            uploaded++
                        } else {
                            // 无回退或 v1 仍被拒 → 丢弃；v1 的其它错误 → 保留到下次再试。
                            val fallbackError = (fallback as? Either.Left)?.value?.toCrashReportError()
                            // In this branch fallback is either null or Left, so a null error
                            // means no retry was made and the report is dropped.
                            if (fallbackError != null && fallbackError != CrashReportError.Rejected) {
                                Logger.w { "崩溃日志 v1 回退暂不可用，保留 ${pending.size - index} 条到下次启动: ${fallback.value}" }
                                // Remaining includes the current report: with 5 pending and index
                                // 2, the summary reports 3 left.
                                return@either CrashReportUploadSummary(uploaded, dropped, pending.size - index)
                            }
                            val detail = (fallback as? Either.Left)?.let { " / v1 回退: ${it.value}" }.orEmpty()
                            Logger.e {
                                "崩溃日志被服务端拒绝，丢弃 crashId=${crash.crashId} eventType=${crash.eventType}: ${result.value}$detail"
                            }
                            repository.deletePending(crash.crashId)
                            dropped++
                        }
                    }
                    CrashReportError.Unavailable,
                    CrashReportError.Unknown -> {
                        Logger.w { "崩溃日志上报暂不可用，保留 ${pending.size - index} 条到下次启动: ${result.value}" }
                        // Unlike Rejected, these errors delete nothing, so the current report is
                        // retried on the next call.
                        return@either CrashReportUploadSummary(uploaded, dropped, (pending.size - index))
                    }
                }
            }
        }

        // Reaching here means each report was either uploaded or dropped, so none remain.
        CrashReportUploadSummary(uploaded, dropped, 0)
    }

    private companion object {
        private val Logger = logger("CrashReportUpload")
    }
}
