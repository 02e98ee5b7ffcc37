/*
 * Packs many one-argument state transforms for the auth screen into a single Function1 class. Each
 * instance holds one captured payload and a case number. invoke casts the payload and the incoming
 * argument to the types that case expects and forwards both to a static helper. Cases 0 to 9 take
 * an AuthUiState together with a remembered credential, password policy, list, title config, or an
 * auth action or resolution. Every other number passes a SendVerifyCodeResult and a Sending state
 * to toCooldownState.
 */
package com.yy.myuko.shared.presentation.screen.auth;

import com.yy.myuko.shared.domain.auth.model.AuthTitleConfig;
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy;
import com.yy.myuko.shared.domain.auth.model.RememberedCredential;
import com.yy.myuko.shared.domain.auth.model.SendVerifyCodeResult;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Shared state-update lambda class; caseIndex selects which body runs.
public final class AuthStateReducer implements Function1 {

    /**
     * The constructor does not check this value, so anything outside 0 to 9 falls to the default
     * branch.
     */
    public final int caseIndex;
    /**
     * Its runtime type must match the chosen case, for example a PasswordPolicy when caseIndex is
     * 3. A mismatch only surfaces as a ClassCastException when invoke runs.
     */
    public final Object payload;

    public AuthStateReducer(Object payload, int caseIndex) {
        this.caseIndex = caseIndex;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object argument) {
        // The argument is cast per case as well: to an AuthUiState for cases 0 to 9, and to
        // SendCodeUiState.Sending for the default.
        switch (this.caseIndex) {
            case 0:
                return AuthViewModel$spec$1$1$1.applyRememberedCredential((RememberedCredential) this.payload, (AuthUiState) argument);
            case 1:
                return AuthViewModel$spec$1$1$10$1.applySubmitLogin((AuthAction.SubmitLogin) this.payload, (AuthUiState) argument);
            case 2:
                return AuthViewModel$spec$1$1$10$2.applySubmitRegister((AuthAction.SubmitRegister) this.payload, (AuthUiState) argument);
            case 3:
                return AuthViewModel$spec$1$1$2.applyPasswordPolicy((PasswordPolicy) this.payload, (AuthUiState) argument);
            case 4:
                return AuthViewModel$spec$1$1$3.applyList((List) this.payload, (AuthUiState) argument);
            case 5:
                return AuthViewModel$spec$1$1$5.applyTitleConfig((AuthTitleConfig) this.payload, (AuthUiState) argument);
            case 6:
                return AuthViewModel$spec$1$1$6.applySelectTab((AuthAction.SelectTab) this.payload, (AuthUiState) argument);
            case 7:
                return AuthViewModel$spec$1$1$8$1.applyChangeEmailSuffixIndex((AuthAction.ChangeEmailSuffixIndex) this.payload, (AuthUiState) argument);
            case 8:
                return AuthViewModel$spec$1$1$8$2.applySendCaptcha((AuthAction.SendCaptcha) this.payload, (AuthUiState) argument);
            case 9:
                // Case 9 uses the same helper class as case 8, but its payload is a
                // RegisterEmailResolution.Ready rather than an action.
                return AuthViewModel$spec$1$1$8$2.applyRegisterEmailResolution((RegisterEmailResolution.Ready) this.payload, (AuthUiState) argument);
            default:
                return SendCodeStateStateMachine$1$2$1.toCooldownState((SendVerifyCodeResult) this.payload, (SendCodeUiState.Sending) argument);
        }
    }
}
