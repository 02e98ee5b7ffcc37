package com.yy.myuko.shared.domain.challenge

import com.yy.myuko.api.interceptor.ApiExceptionHandler
import com.yy.myuko.api.interceptor.HandleResult
import com.yy.myuko.api.interceptor.SilentScope
import com.yy.myuko.api.response.ApiException
import io.ktor.client.request.header

/**
 * A call the server refused until a captcha is solved ([CHALLENGE_REQUIRED_CODE]) shows the
 * captcha and is sent again with the token in [CHALLENGE_TOKEN_HEADER]; closing the captcha lets
 * the failure through. Other failures are not its case.
 */
class ChallengeExceptionHandler(private val overlay: ChallengeOverlay) : ApiExceptionHandler {
    override val scope: SilentScope = SilentScope.All

    override suspend fun handle(e: ApiException): HandleResult {
        if (e !is ApiException.BusinessError || e.code != CHALLENGE_REQUIRED_CODE) return HandleResult.Skip
        val token = overlay.solve(e.message) ?: return HandleResult.Abort
        return HandleResult.Retry { header(CHALLENGE_TOKEN_HEADER, token) }
    }

    companion object {
        /** The business code of a reply that asks for a solved captcha first. */
        const val CHALLENGE_REQUIRED_CODE = 4290
        const val CHALLENGE_TOKEN_HEADER = "X-Challenge-Token"
    }
}
