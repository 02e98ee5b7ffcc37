package com.yy.myuko.shared.data.crash.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.crash.model.CrashReportRequest
import com.yy.myuko.shared.data.crash.model.CrashReportResponseData
import kotlinx.serialization.json.Json

/** The request's absent (null) fields are left out of the payload, as CrashReportRequest says. */
internal val crashReportJson: Json = Json(rdicParamsJson) { explicitNulls = false }

/** Client of the crash op `crash.report`: one crash record per call. */
class CrashReportApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    suspend fun report(request: CrashReportRequest): Either<DomainError, CrashReportResponseData> =
        rdicInvoker.invokeSemantic(
            "crash.report",
            crashReportJson.encodeToString(CrashReportRequest.serializer(), request),
            CrashReportResponseData.serializer(),
            authSessionManager,
            true,
        )
}
