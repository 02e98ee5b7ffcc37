/*
 * Packs the arguments for one of three unrelated composable calls into a single Function2 whose
 * invoke takes a Composer and an Integer. Each constructor fixes the variant and spreads its
 * arguments across untyped slots. Variant 0 renders the cast content scaffold, 1 recomposes a
 * keep-alive main tab and 2 recomposes the sign-in reward dialog. invoke casts each slot back to
 * the type its variant stored there, so the slot layout in a constructor must match the casts in
 * the matching case.
 */
package app.dispatch;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.yy.myuko.shared.domain.cast.CastSessionState;
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus;
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastState;
import com.yy.myuko.shared.presentation.screen.main.MainPage;
import com.yy.myuko.shared.presentation.screen.main.MainTabKeepAliveKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialogKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CastScreenComposable implements Function2 {

    // The generic fields hold different types depending on the variant.
    public final int variant;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final boolean flag;
    /**
     * Holds a Function0 in variants 0 and 2 and a Function2 in variant 1. The declared Function
     * type is the common supertype that lets one field carry both.
     */
    public final Function callback;
    public final Object lastArg;

    /**
     * Variant 0 fills firstArg through lastArg with connected, castState, onAction, visibleState,
     * onDismiss and pendingState, in declaration order.
     */
    public CastScreenComposable(CastSessionState.Connected connected, CastState castState, Function1 onAction, MutableState visibleState, boolean flag, Function0 onDismiss, MutableState pendingState) {
        this.variant = 0;
        this.firstArg = connected;
        this.secondArg = castState;
        this.thirdArg = onAction;
        this.fourthArg = visibleState;
        this.flag = flag;
        this.callback = onDismiss;
        this.lastArg = pendingState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.variant) {
            case 0:
                return CastScreenKt.renderCastContentScaffold((CastSessionState.Connected) this.firstArg, (CastState) this.secondArg, (Function1) this.thirdArg, (MutableState) this.fourthArg, this.flag, (Function0) this.callback, (MutableState) this.lastArg, composer, intValue);
            case 1:
                // Variant 1 passes flag first rather than fifth as in the other cases, and it
                // reads the content lambda from callback.
                return MainTabKeepAliveKt.recomposeKeepAliveTab(this.flag, (Animatable) this.firstArg, (State) this.secondArg, (boolean[]) this.thirdArg, (NavReentryTrace) this.fourthArg, (MainPage) this.lastArg, (Function2) this.callback, composer, intValue);
            default:
                // Variant 2 reads firstArg and secondArg as boxed Long, so a null stored there
                // passes the cast and reaches recomposeSignInRewardDialog as null.
                return SignInRewardDialogKt.recomposeSignInRewardDialog((Long) this.firstArg, (Long) this.secondArg, (SignInDoubleStatus) this.thirdArg, this.flag, (Function0) this.callback, (Function0) this.fourthArg, (String) this.lastArg, composer, intValue);
        }
    }

    /**
     * The slots are out of order here: otherCallback goes into fourthArg while callback takes the
     * Function slot, which matches the casts in the default case.
     */
    public CastScreenComposable(Long firstValue, Long secondValue, SignInDoubleStatus status, boolean flag, Function0 callback, Function0 otherCallback, String text) {
        this.variant = 2;
        this.firstArg = firstValue;
        this.secondArg = secondValue;
        this.thirdArg = status;
        this.flag = flag;
        this.callback = callback;
        this.fourthArg = otherCallback;
        this.lastArg = text;
    }

    /**
     * flags is stored as the same boolean[] reference, so later writes to that array are visible
     * through this instance.
     */
    public CastScreenComposable(boolean flag, Animatable animatable, State state, boolean[] flags, NavReentryTrace trace, MainPage page, Function2 content) {
        this.variant = 1;
        this.flag = flag;
        this.firstArg = animatable;
        this.secondArg = state;
        this.thirdArg = flags;
        this.fourthArg = trace;
        this.lastArg = page;
        this.callback = content;
    }
}
