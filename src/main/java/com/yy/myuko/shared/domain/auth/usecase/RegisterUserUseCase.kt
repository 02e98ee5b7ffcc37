/*
 * Registers a user in one Arrow either block: load the password policy, validate the input against
 * it, fetch the encryption public key, then register. Each bind stops at the first Left, and
 * repository failures are mapped into RegisterError.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.error.RegisterError
import com.yy.myuko.shared.domain.auth.error.toEncryptKeyFailure
import com.yy.myuko.shared.domain.auth.error.toRegisterError
import com.yy.myuko.shared.domain.auth.model.RegisterInput
import com.yy.myuko.shared.domain.auth.model.RegisterResult
import com.yy.myuko.shared.domain.auth.util.RegisterInputValidator

class RegisterUserUseCase(
    private val repository: AuthRepository,
    private val validator: RegisterInputValidator,
    private val getPasswordPolicyUseCase: GetPasswordPolicyUseCase
) {
    suspend operator fun invoke(input: RegisterInput): Either<RegisterError, RegisterResult> = either {
        val policy = getPasswordPolicyUseCase()
        // A validation failure returns here, before any repository call is made.
        validator.validate(input, policy).bind()

        val publicKey = repository.getEncryptPublicKey()
            .mapLeft { RegisterError.EncryptKeyUnavailable(it.toEncryptKeyFailure("register")) }
            .bind()

        // The registration result becomes the Right value.
        repository.register(input, publicKey).mapLeft { it.toRegisterError() }.bind()
    }
}
