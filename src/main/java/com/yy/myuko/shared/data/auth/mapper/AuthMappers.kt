/*
 * Converts between the domain auth models and the RDIC request and reply models. A blank invite
 * code at registration becomes null, so the request falls back to its null default and does not
 * send empty text.
 */
package com.yy.myuko.shared.data.auth.mapper

import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.auth.model.PasswordPolicyApiData
import com.yy.myuko.shared.data.auth.model.RegisterApiRequest
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.domain.auth.model.RegisterInput

/**
 * Copied field by field, so the reply model's defaults (8 to 20 characters, letter and number
 * required, special not required) reach the domain whenever the reply leaves a field out.
 */
fun PasswordPolicyApiData.toDomain(): PasswordPolicy = PasswordPolicy(
    minLength = minLength,
    maxLength = maxLength,
    requireLetter = requireLetter,
    requireNumber = requireNumber,
    requireSpecial = requireSpecial,
)

/** Passwords stay plain text here; the repository encrypts them. */
fun LoginInput.toLoginApiRequest(): LoginApiRequest = LoginApiRequest(email = email, password = password)

/** Passwords stay plain text here; the repository encrypts them. */
fun RegisterInput.toRegisterApiRequest(): RegisterApiRequest = RegisterApiRequest(
    email = email,
    verifyCode = verifyCode,
    password = password,
    passwordConfirm = passwordConfirm,
    inviteCode = inviteCode?.takeIf { it.isNotBlank() },
)
