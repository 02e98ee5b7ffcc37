/*
 * The two submissions the auth form can make, login and registration, modeled as data classes
 * under a stable sealed interface.
 */
package com.yy.myuko.shared.presentation.screen.auth

import androidx.compose.runtime.Stable

@Stable
sealed interface AuthSubmitRequest {
    data class Login(
        val account: String,
        val password: String,
        val usedRememberedCredential: Boolean,
    ) : AuthSubmitRequest {
        /**
         * The overridden toString masks the password as ***, while the account and the
         * remembered-credential flag are still printed.
         */
        override fun toString(): String = "Login(account=$account, password=***, usedRememberedCredential=$usedRememberedCredential)"
    }

    data class Register(
        val email: String,
        val captcha: String,
        val password: String,
        val confirmPassword: String,
        val invitationCode: String,
    ) : AuthSubmitRequest {
        /**
         * The captcha and both passwords are masked, while the email and invitation code are
         * printed as given.
         */
        override fun toString(): String =
            "Register(email=$email, captcha=***, password=***, confirmPassword=***, invitationCode=$invitationCode)"
    }
}
