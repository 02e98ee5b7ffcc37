/*
 * Sends an email verification code. A blank email is rejected locally without a request; otherwise
 * the trimmed email goes to the repository, and any error it returns is mapped according to the
 * code type.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import arrow.core.left
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.error.SendVerifyCodeError
import com.yy.myuko.shared.domain.auth.error.toSendVerifyCodeError
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.model.SendVerifyCodeResult

/** 发送邮箱验证码：空邮箱本地拦截，服务端错误按 [CodeType] 映射。 */
class SendVerifyCodeUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(email: String, codeType: CodeType, scene: String = ""): Either<SendVerifyCodeError, SendVerifyCodeResult> {
        // The blank check uses the untrimmed email; trimming applies only to the request.
        if (email.isBlank()) return SendVerifyCodeError.EmptyEmail.left()
        return repository.sendVerifyCode(email.trim(), codeType, scene).mapLeft { it.toSendVerifyCodeError(codeType) }
    }
}
