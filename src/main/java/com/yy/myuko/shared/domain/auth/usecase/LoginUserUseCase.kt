/*
 * Logs in by validating the input, fetching an encryption public key, and then calling the
 * repository login with that key, all inside an either block.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.error.LoginError
import com.yy.myuko.shared.domain.auth.error.toEncryptKeyFailure
import com.yy.myuko.shared.domain.auth.error.toLoginError
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.util.LoginInputValidator

/**
 * 登录用例在输入合法后统一链式调用。
 *
 * 1) 基础输入校验
 * 2) 获取加密公钥
 * 3) 提交登录
 */
class LoginUserUseCase(
    private val repository: AuthRepository,
    private val validator: LoginInputValidator,
) {
    suspend operator fun invoke(input: LoginInput): Either<LoginError, Unit> = either {
        // A validation failure returns early, so no key request or login call is made.
        validator.validate(input).bind()

        // Key failures are wrapped as EncryptKeyUnavailable tagged "login", which keeps them apart
        // from login errors.
        val encryptKey = repository.getEncryptPublicKey()
            .mapLeft { LoginError.EncryptKeyUnavailable(it.toEncryptKeyFailure("login")) }
            .bind()

        repository.login(input, encryptKey)
            .mapLeft { it.toLoginError() }
            .bind()
    }
}
