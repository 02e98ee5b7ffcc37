package com.yy.myuko.shared.domain.crash

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.crash.model.CrashReport
import com.yy.myuko.shared.domain.crash.model.CrashReportReceipt

/**
 * 崩溃报告仓库：本地待上报队列（先落盘）+ 服务端上报。
 */
interface CrashReportRepository {
    /** 同步落盘一条待上报记录（崩溃线程上调用，不挂起）。 */
    fun savePending(report: CrashReport): Either<DomainError, Unit>

    /** 读出全部待上报记录，按发生时间升序。 */
    fun loadPending(): Either<DomainError, List<CrashReport>>

    /** 删除一条待上报记录；不存在时什么也不做。 */
    fun deletePending(crashId: String)

    /** 上报一条记录，不动本地队列。 */
    suspend fun report(report: CrashReport): Either<DomainError, CrashReportReceipt>

    /** 上报一条已落盘记录；成功后删除其本地待上报文件。 */
    suspend fun upload(report: CrashReport): Either<DomainError, CrashReportReceipt>
}
