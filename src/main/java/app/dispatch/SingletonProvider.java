/*
 * Holds only a kind and, on each call, invokes one no-argument function and returns its result. It
 * stores nothing it returns, so whether callers share one object depends on the target. Kinds 0 to
 * 10 reach auth screen functions, 11 to 13 session initial values, 15 to 18 auth defaults and
 * view-model state, 21 and 25 serializers, and 26 onward download debug and coordinator state.
 */
package app.dispatch;

import androidx.compose.foundation.text.AutofillHighlightKt;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.material3.internal.BasicEdgeToEdgeDialog_androidKt;

import com.yy.myuko.shared.data.auth.AuthSessionManager;
import com.yy.myuko.shared.data.banner.model.BannerApiData;
import com.yy.myuko.shared.data.download.model.BatchCredentialRequest;
import com.yy.myuko.shared.domain.download.BatchDownloadBatchTtlDebug;
import com.yy.myuko.shared.domain.download.BatchDownloadRenewDebug;
import com.yy.myuko.shared.domain.download.BatchDownloadRetryDebug;
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator;
import com.yy.myuko.shared.presentation.app.AuthStartupGateTrace;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthTabUiState;
import com.yy.myuko.shared.presentation.screen.auth.AuthViewModel;
import com.yy.myuko.shared.presentation.screen.auth.component.AuthTitleProperties;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.AutoReopenDebug;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;

import kotlin.jvm.functions.Function0;

/**
 * Calls one of several no-argument functions chosen by kind.
 */
public final class SingletonProvider implements Function0<Object> {
    /**
     * Chooses the target; 0 to 28 each have a case, and any other value returns
     * BatchDownloadRetryDebug.createCurrent().
     */
    public final int kind;

    /**
     * No range check is done: an unknown kind is accepted here and only shows in which branch
     * invoke takes.
     */
    public SingletonProvider(int kind) { this.kind = kind; }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return AuthScreenKt.createRememberedPasswordAvailableState();
            case 1: return AuthScreenKt.createAuthScreenComponentNode();
            case 2: return AuthScreenKt.createLoginAccountState();
            case 3: return AuthScreenKt.createLoginPasswordState();
            case 4: return AuthScreenKt.createRegisterEmailState();
            case 5: return AuthScreenKt.createRegisterCodeState();
            case 6: return AuthScreenKt.createRegisterPasswordInputState();
            case 7: return AuthScreenKt.createRegisterConfirmState();
            case 8: return AuthScreenKt.createRegisterPasswordState();
            case 9: return AuthScreenKt.noOpUnit();
            case 10: return AuthScreenKt.noOpCallback();
            case 11: return AuthSessionManager.initialSessionValue();
            case 12: return AuthSessionManager.initialTokenValue();
            case 13: return AuthSessionManager.initialUserValue();
            case 14: return AuthStartupGateTrace.createProcess();
            case 15: return AuthTabUiState.createDefault();
            case 16: return AuthTitleProperties.createTitleList();
            case 17: return AuthTitleProperties.createTitleMap();
            case 18: return AuthViewModel.createInitialState();
            case 19: return AutoReopenDebug.createCurrent();
            // Kinds 20, 23 and 24 call functions named by a single letter; this class only returns
            // their results.
            case 20: return AutofillHighlightKt.a();
            case 21: return BannerApiData.createChildSerializer();
            case 22: return BannerImageSliderKt.maxIntValue();
            case 23: return BasicEdgeToEdgeDialog_androidKt.a();
            case 24: return BasicText_androidKt.c();
            case 25: return BatchCredentialRequest.createCapsSerializer();
            case 26: return BatchDownloadBatchTtlDebug.createCurrent();
            case 27: return BatchDownloadCoordinator.createDefaultState();
            case 28: return BatchDownloadRenewDebug.createCurrent();
            default: return BatchDownloadRetryDebug.createCurrent();
        }
    }
}
