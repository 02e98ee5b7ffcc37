/*
 * Adapts the challenge API to domain results: one call turns captcha data into CaptchaData, the
 * other sends an answer and returns the challenge token. Each runs inside Arrow's either block, so
 * a failed API call ends it with that DomainError.
 */
package com.yy.myuko.shared.data.challenge

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.challenge.api.ChallengeApi
import com.yy.myuko.shared.data.challenge.model.VerifyCaptchaApiRequest
import com.yy.myuko.shared.domain.auth.model.CaptchaData
import com.yy.myuko.shared.domain.challenge.ChallengeRepository

class ChallengeRepositoryImpl(private val challengeApi: ChallengeApi) : ChallengeRepository {

    override suspend fun generateCaptcha(width: Int, height: Int): Either<DomainError, CaptchaData> = either {
        // On a Left, bind leaves the block here, so no CaptchaData is built.
        val data = challengeApi.generateCaptcha(width, height).bind()
        CaptchaData(
            captchaId = data.captchaId,
            backgroundImage = data.backgroundImage,
            sliderImage = data.sliderImage,
            sliderY = data.sliderY,
        )
    }

    override suspend fun verifyCaptcha(
        challengeId: String,
        answer: String,
        position: Int,
    ): Either<DomainError, String> = either {
        // The request carries position as decimal text, so 42 is sent as "42".
        val request = VerifyCaptchaApiRequest(challengeId, answer, position.toString())
        // Only the challengeToken from the response is returned.
        challengeApi.verifyCaptcha(request).bind().challengeToken
    }
}
