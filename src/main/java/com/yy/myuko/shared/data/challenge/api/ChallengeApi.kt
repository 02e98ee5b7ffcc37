/*
 * Sends the two slider-captcha ops, challenge.captcha and challenge.verify, through the optional
 * RDIC invoker. Each method encodes its params with rdicParamsJson and decodes the reply with the
 * matching model serializer. It passes the auth session manager along with every call. Both calls
 * pass false as the last flag, as the comment writes do, whereas the reads in CommentApi and
 * CoinApi pass true.
 */
package com.yy.myuko.shared.data.challenge.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.challenge.model.CaptchaApiData
import com.yy.myuko.shared.data.challenge.model.GenerateCaptchaApiRequest
import com.yy.myuko.shared.data.challenge.model.VerifyCaptchaApiData
import com.yy.myuko.shared.data.challenge.model.VerifyCaptchaApiRequest

/** The slider captcha over RDIC; both dependencies may be missing (null). */
class ChallengeApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * The two sizes go out as the only fields of GenerateCaptchaApiRequest, so the background
     * comes back drawn for exactly width by height pixels.
     */
    suspend fun generateCaptcha(width: Int, height: Int): Either<DomainError, CaptchaApiData> =
        rdicInvoker.invokeSemantic(
            "challenge.captcha",
            rdicParamsJson.encodeToString(GenerateCaptchaApiRequest.serializer(), GenerateCaptchaApiRequest(width, height)),
            CaptchaApiData.serializer(),
            authSessionManager,
            false,
        )

    /**
     * The request is encoded as the caller built it, and position stays text. On success the reply
     * holds only challengeToken.
     */
    suspend fun verifyCaptcha(request: VerifyCaptchaApiRequest): Either<DomainError, VerifyCaptchaApiData> =
        rdicInvoker.invokeSemantic(
            "challenge.verify",
            rdicParamsJson.encodeToString(VerifyCaptchaApiRequest.serializer(), request),
            VerifyCaptchaApiData.serializer(),
            authSessionManager,
            false,
        )
}
