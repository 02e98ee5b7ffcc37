/*
 * Fixes the order in which DefaultRegisterInputValidator reports errors under the default policy.
 * Each case breaks one rule together with later ones and expects only the earliest error.
 */
package com.yy.myuko.shared.domain.auth.util

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.error.RegisterError
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.domain.auth.model.RegisterInput
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultRegisterInputValidatorTest {
    private val validator = DefaultRegisterInputValidator()
    private val policy = PasswordPolicy.default

    /**
     * The defaults give a non-empty email and code and a confirmation equal to the password, so
     * each case changes only the fields it tests.
     */
    private fun validate(email: String = "a@b.c", code: String = "1234", password: String, confirm: String = password) =
        validator.validate(RegisterInput(email, code, password, confirm), policy)

    @Test
    fun requiredFieldsComeFirstThenPasswordRulesThenMismatch() {
        // A single space counts as an empty email.
        assertEquals(Either.Left(RegisterError.EmptyEmail), validate(email = " ", code = "", password = ""))
        assertEquals(Either.Left(RegisterError.EmptyCaptcha), validate(code = "", password = ""))
        // The space check comes before length: a b has three characters and would also be too
        // short.
        assertEquals(Either.Left(RegisterError.PasswordContainsSpace), validate(password = "a b", confirm = "x"))
        assertEquals(Either.Left(RegisterError.PasswordTooShort(8)), validate(password = "ab1", confirm = "x"))
        // Eight letters meet the length but contain no digit, which the default policy requires.
        assertEquals(Either.Left(RegisterError.PasswordMissingNumber), validate(password = "abcdefgh", confirm = "x"))
        assertEquals(Either.Left(RegisterError.PasswordMismatch), validate(password = "abcd1234", confirm = "abcd12345"))
        assertEquals(Either.Right(Unit), validate(password = "abcd1234"))
    }
}
