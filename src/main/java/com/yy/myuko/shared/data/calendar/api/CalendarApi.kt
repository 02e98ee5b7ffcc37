/*
 * Fetches one page of the drama update calendar through the RDIC semantic invoker. The request is
 * encoded with rdicParamsJson and the reply is decoded with its serializer.
 */
package com.yy.myuko.shared.data.calendar.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.calendar.model.CalendarVideoResponseData
import com.yy.myuko.shared.data.calendar.model.CalendarVideosRequest

/** Client of the RDIC op `calendar.videos`; the session marks the user's favourite and subscribed flags. */
class CalendarApi(
    private val semanticInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * The arguments are positional: operation, params JSON, reply serializer, session manager, and
     * a final true that takes the idempotent slot of invokeSemantic.
     */
    suspend fun fetchCalendarVideos(request: CalendarVideosRequest): Either<DomainError, CalendarVideoResponseData> =
        semanticInvoker.invokeSemantic(
            "calendar.videos",
            rdicParamsJson.encodeToString(CalendarVideosRequest.serializer(), request),
            CalendarVideoResponseData.serializer(),
            authSessionManager,
            true,
        )
}
