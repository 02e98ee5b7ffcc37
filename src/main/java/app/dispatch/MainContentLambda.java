/*
 * Composable lambda with two layouts, chosen by which constructor is used. The first sets kind 0
 * and forwards to the main screen content section; the second sets kind 1 and forwards to the
 * sign-in dialog's primary button content. Both reuse the same fields, so state and label hold
 * different types per kind and are cast back in invoke.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInPrimaryButtonUi;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInDialogKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda for the main screen (kind 0) or the sign-in dialog button (kind 1).
 */
public final class MainContentLambda implements Function2 {

    public final int kind;
    public final Object state;
    public final boolean enabled;
    public final boolean loading;
    public final Object label;

    public MainContentLambda(boolean enabled, boolean loading, Function1 onAction, State nextOnboardingPage) {
        this.kind = 0;
        this.enabled = enabled;
        this.loading = loading;
        // In kind 0, state holds the action callback and label holds the onboarding page State;
        // invoke casts them back to Function1 and State.
        this.state = onAction;
        this.label = nextOnboardingPage;
    }

    public MainContentLambda(SignInPrimaryButtonUi state, boolean enabled, boolean loading, String label) {
        this.kind = 1;
        // In kind 1, state holds the SignInPrimaryButtonUi and label a String, matching the casts
        // in the default branch.
        this.state = state;
        this.enabled = enabled;
        this.loading = loading;
        this.label = label;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only the constructors set kind, so the default branch always corresponds to kind 1.
        switch (kind) {
            case 0:
                return MainScreenKt.mainContentSection(enabled, loading, (Function1) state, (State) label, (Composer) p1, (Integer) p2);
            default:
                return SignInDialogKt.signInPrimaryButtonContent((SignInPrimaryButtonUi) state, enabled, loading, (String) label, (Composer) p1, (Integer) p2);
        }
    }
}
