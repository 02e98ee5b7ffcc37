/*
 * Sends a batch of behavior events to the "behavior.report" semantic unit, wrapping them in a
 * BehaviorReportRequest encoded with rdicParamsJson and requiring an authenticated session, and
 * returns either a DomainError or Unit.
 */
package com.yy.myuko.shared.data.behavior.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.behavior.model.BehaviorEventDto
import com.yy.myuko.shared.data.behavior.model.BehaviorReportRequest

class BehaviorReportApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: RdicSessionAuthority? = null,
) {
    /**
     * An empty list is not filtered out here: it is still encoded and sent as a request.
     */
    suspend fun report(events: List<BehaviorEventDto>): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            spec = "behavior.report",
            payload = rdicParamsJson.encodeToString(
                BehaviorReportRequest.serializer(),
                BehaviorReportRequest(events = events),
            ),
            authSessionManager = authSessionManager,
            requireAuth = true,
        )
}
