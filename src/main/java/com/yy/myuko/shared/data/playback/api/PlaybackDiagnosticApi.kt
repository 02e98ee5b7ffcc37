/*
 * Sends one playback diagnostic report to the RDIC op playback.diagnostic and decodes the reply
 * into PlaybackDiagnosticApiData.
 */
package com.yy.myuko.shared.data.playback.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.playback.model.PlaybackDiagnosticApiData
import com.yy.myuko.shared.data.playback.model.PlaybackDiagnosticRequest

/** Sends playback diagnostic events over RDIC; both dependencies may be missing (null). */
class PlaybackDiagnosticApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Arguments are positional, in the same order as the named call in PhoneConfirmApi: op, params
     * JSON, decoder, session manager, then false for the auth-token requirement.
     */
    suspend fun report(request: PlaybackDiagnosticRequest): Either<DomainError, PlaybackDiagnosticApiData> =
        rdicInvoker.invokeSemantic(
            "playback.diagnostic",
            rdicParamsJson.encodeToString(PlaybackDiagnosticRequest.serializer(), request),
            PlaybackDiagnosticApiData.serializer(),
            authSessionManager,
            false,
        )
}
