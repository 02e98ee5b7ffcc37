/*
 * Wraps a ProfileEditState and an event callback as a column-scoped composable lambda. invoke
 * casts its arguments to ColumnScope, Composer and an unboxed int. It then calls one of four
 * ProfileEditScreenKt targets chosen by kind, passing the captured state and callback ahead of the
 * scope.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** Dispatches to the {@code ProfileEditScreenKt} column lambda bodies. */
public final class ProfileEditColumnLambda implements Function3 {

    /**
     * 0, 1 and 2 pick C, e and u; any other value, for example 3, calls A.
     */
    public final int kind;

    public final ProfileEditState state;
    public final Function1 onEvent;

    public ProfileEditColumnLambda(ProfileEditState state, Function1 onEvent, int kind) {
        this.kind = kind;
        this.state = state;
        this.onEvent = onEvent;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        ColumnScope scope = (ColumnScope) p1;
        Composer composer = (Composer) p2;
        int changed = ((Integer) p3).intValue();
        switch (kind) {
            case 0:
                return ProfileEditScreenKt.C(state, onEvent, scope, composer, changed);
            case 1:
                return ProfileEditScreenKt.e(state, onEvent, scope, composer, changed);
            case 2:
                return ProfileEditScreenKt.u(state, onEvent, scope, composer, changed);
            default:
                return ProfileEditScreenKt.A(state, onEvent, scope, composer, changed);
        }
    }
}
