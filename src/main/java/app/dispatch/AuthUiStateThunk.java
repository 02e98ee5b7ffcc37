/*
 * Wraps an AuthUiState in a no-argument thunk whose classId picks one of three state factories,
 * each given the same captured state on every call.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthUiState;

import kotlin.jvm.functions.Function0;

public final class AuthUiStateThunk implements Function0 {
    // Selects which state factory this instance runs.
    public final int classId;
    public final AuthUiState state;

    public AuthUiStateThunk(AuthUiState state, int classId) {
        this.classId = classId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Values 0 and 1 pick the first two factories; any other value, not just 2, builds the
        // remembered-account state.
        switch (this.classId) {
            case 0:
                return AuthScreenKt.createHasRememberedPasswordState(this.state);
            case 1:
                return AuthScreenKt.createRememberedPasswordModeState(this.state);
            default:
                return AuthScreenKt.createRememberedAccountState(this.state);
        }
    }
}
