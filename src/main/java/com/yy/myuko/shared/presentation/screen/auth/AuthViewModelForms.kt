package com.yy.myuko.shared.presentation.screen.auth

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.error.LoginError
import com.yy.myuko.shared.domain.auth.model.AuthTitleConfig
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.RegisterInput
import com.yy.myuko.shared.domain.auth.model.RememberedCredential
import com.yy.myuko.shared.domain.auth.usecase.LoginUserUseCase
import com.yy.myuko.shared.domain.auth.usecase.RegisterUserUseCase
import com.yy.myuko.shared.domain.welfare.error.WelfareError

/*
 * The forms in which AuthViewModel writes AuthUiState and calls the auth use cases.
 */

/**
 * A loaded remembered credential fills the remembered account fields; the page fills its form from
 * them once loaded. The revision, which makes the page refill it, is left to a submit's changes.
 */
internal fun AuthUiState.copy(rememberedCredential: RememberedCredential): AuthUiState = copy(
    rememberedAccount = rememberedCredential.account,
    hasRememberedPassword = rememberedCredential.hasPassword,
    rememberedCredentialLoaded = true,
)

internal fun AuthUiState.copy(emailSuffixIndex: Int): AuthUiState = copy(registerEmailSuffixIndex = emailSuffixIndex)

/** A failed or empty title config load keeps the current config. */
internal fun AuthUiState.copy(registerTitleConfig: Either<WelfareError, AuthTitleConfig?>): AuthUiState =
    copy(registerTitleConfig = registerTitleConfig.getOrNull() ?: this.registerTitleConfig)

/** Failure of an auth submit; the message is the use case error's text, [loginError] a login's refusal. */
internal class AuthSubmitFailure(message: String, val loginError: LoginError? = null) : Exception(message)

internal suspend operator fun LoginUserUseCase.invoke(request: AuthAction.SubmitLogin): Result<Unit> =
    invoke(LoginInput(email = request.account, password = request.password))
        .fold({ Result.failure(AuthSubmitFailure(it.message, it)) }, { Result.success(Unit) })

internal suspend operator fun RegisterUserUseCase.invoke(request: AuthAction.SubmitRegister): Result<Unit> =
    invoke(
        RegisterInput(
            email = request.email,
            verifyCode = request.captcha,
            password = request.password,
            passwordConfirm = request.confirmPassword,
            inviteCode = request.invitationCode.ifBlank { null },
        ),
    ).fold({ Result.failure(AuthSubmitFailure(it.message)) }, { Result.success(Unit) })
