/*
 * Declares the two server calls behind the slider captcha: fetching a puzzle of a requested size
 * and trading an answer for a challenge token.
 */
package com.yy.myuko.shared.domain.challenge

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.model.CaptchaData

/** 滑块验证：生成题目、提交答案换取 challenge token。 */
interface ChallengeRepository {
    suspend fun generateCaptcha(width: Int, height: Int): Either<DomainError, CaptchaData>

    suspend fun verifyCaptcha(challengeId: String, answer: String, position: Int): Either<DomainError, String>
}
