/*
 * Two thin use cases that pass captcha generation and verification straight to ChallengeRepository
 * and leave its DomainError failures unmapped.
 */
package com.yy.myuko.shared.domain.challenge.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.model.CaptchaData
import com.yy.myuko.shared.domain.challenge.ChallengeRepository

/** 生成一道滑块验证码。 */
class GenerateCaptchaUseCase(private val repository: ChallengeRepository) {
    suspend operator fun invoke(width: Int, height: Int): Either<DomainError, CaptchaData> =
        repository.generateCaptcha(width, height)
}

/** 提交滑块位置，成功时得到 challenge token。 */
class VerifyCaptchaUseCase(private val repository: ChallengeRepository) {
    /**
     * ChallengeOverlay sends the same pixel position as both the answer string and the position.
     */
    suspend operator fun invoke(challengeId: String, answer: String, position: Int): Either<DomainError, String> =
        repository.verifyCaptcha(challengeId, answer, position)
}
