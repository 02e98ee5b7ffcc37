/*
 * Bridges crash records between the domain, the file queue and the remote op. A pending record is
 * saved and loaded as file data, and report sends it through the API. upload deletes the record
 * only after the server accepts it, so a failed upload leaves the file in place for a later retry.
 */
package com.yy.myuko.shared.data.crash.repository

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.crash.api.CrashReportApi
import com.yy.myuko.shared.data.crash.local.CrashReportFileStore
import com.yy.myuko.shared.data.crash.model.toFileData
import com.yy.myuko.shared.domain.crash.CrashReportRepository
import com.yy.myuko.shared.domain.crash.model.CrashReport
import com.yy.myuko.shared.domain.crash.model.CrashReportReceipt

/** [CrashReportRepository]：本地队列在 [fileStore]，上报走 [api]（载荷经 toRequest 裁剪）。 */
class CrashReportRepositoryImpl(
    private val api: CrashReportApi,
    private val fileStore: CrashReportFileStore,
) : CrashReportRepository {

    /**
     * A failed save carries no cause, because the store reports failure only as false.
     */
    override fun savePending(report: CrashReport): Either<DomainError, Unit> =
        if (fileStore.save(report.toFileData())) Unit.right() else DomainError.Persistence().left()

    /**
     * Unreadable files have already been skipped by loadAll. This catch covers failures in listing
     * or mapping the files.
     */
    override fun loadPending(): Either<DomainError, List<CrashReport>> =
        Either.catch { fileStore.loadAll().map { it.toDomain() } }.mapLeft { DomainError.Persistence(it) }

    override fun deletePending(crashId: String) {
        fileStore.delete(crashId)
    }

    /**
     * A reply that decodes but has accepted=false becomes an HTTP 422 error marked as coming from
     * the server. Transport and decode errors pass through unchanged.
     */
    override suspend fun report(report: CrashReport): Either<DomainError, CrashReportReceipt> =
        api.report(report.toRequest()).flatMap { data ->
            // accepted=false 视为服务端拒收。
            if (data.accepted) CrashReportReceipt(data.reportId).right()
            else DomainError.Network.Http(422, "crash report not accepted", fromServer = true).left()
        }

    /**
     * The record is deleted only when report succeeds. On any error the file stays in place.
     */
    override suspend fun upload(report: CrashReport): Either<DomainError, CrashReportReceipt> =
        report(report).onRight { deletePending(report.crashId) }
}
