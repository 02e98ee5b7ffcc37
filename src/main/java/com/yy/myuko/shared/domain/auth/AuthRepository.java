/*
 * Defines account operations: session state, login and registration, password change and reset,
 * verification codes, and lookups of policy, email whitelist and user status. Methods taking a
 * Continuation are Kotlin suspend functions that return Either, with DomainError on the left and
 * the result on the right.
 */
package com.yy.myuko.shared.domain.auth;

import arrow.core.Either;

import com.yy.myuko.business.base.error.DomainError;
import com.yy.myuko.shared.domain.auth.model.CodeType;
import com.yy.myuko.shared.domain.auth.model.ForgetPasswordInput;
import com.yy.myuko.shared.domain.auth.model.LoginInput;
import com.yy.myuko.shared.domain.auth.model.LoginState;
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy;
import com.yy.myuko.shared.domain.auth.model.RegisterInput;
import com.yy.myuko.shared.domain.auth.model.RegisterResult;
import com.yy.myuko.shared.domain.auth.model.SendVerifyCodeResult;
import com.yy.myuko.shared.domain.auth.model.UserStatus;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

public interface AuthRepository {
    /**
     * Needs a publicKey string. getEncryptPublicKey is the member here that yields one, so callers
     * obtain a key before this call, as they do for login, register and resetPassword.
     */
    Object changePassword(String oldPassword, String newPassword, String confirmPassword, String publicKey, Continuation<? super Either<? extends DomainError, Unit>> continuation);

    Object getEmailSuffixWhitelist(Continuation<? super Either<? extends DomainError, ? extends List<String>>> continuation);

    Object getEncryptPublicKey(Continuation<? super Either<? extends DomainError, String>> continuation);

    /**
     * Does not suspend. A StateFlow always holds a current value, so it can be read synchronously
     * or collected for changes.
     */
    StateFlow<LoginState> getLoginState();

    Object getPasswordPolicy(Continuation<? super Either<? extends DomainError, PasswordPolicy>> continuation);

    Object getUserStatus(Continuation<? super Either<? extends DomainError, UserStatus>> continuation);

    Object login(LoginInput loginInput, String publicKey, Continuation<? super Either<? extends DomainError, Unit>> continuation);

    /**
     * Returns plain Unit, so unlike the other calls it reports no DomainError to the caller.
     */
    Object logout(Continuation<? super Unit> continuation);

    Object register(RegisterInput registerInput, String publicKey, Continuation<? super Either<? extends DomainError, RegisterResult>> continuation);

    Object requireValidSession(Continuation<? super Either<? extends DomainError, Unit>> continuation);

    Object resetPassword(ForgetPasswordInput forgetPasswordInput, String publicKey, Continuation<? super Either<? extends DomainError, Unit>> continuation);

    Object sendVerifyCode(String account, CodeType codeType, String scene, Continuation<? super Either<? extends DomainError, SendVerifyCodeResult>> continuation);
}
