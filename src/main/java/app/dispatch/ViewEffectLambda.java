/*
 * Lets one Function1 serve as the body of two DisposableEffect calls, each of which receives the
 * effect scope and forwards it with a captured View and callback. The two constructors take the
 * same types in swapped order, and that order alone picks the case.
 */
package app.dispatch;

import android.view.View;

import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.runtime.DisposableEffectScope;

import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPlatformWindow_androidKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewEffectLambda implements Function1 {

    /**
     * Set to 0 by the View-first constructor and 1 by the callback-first one; only case 0 has its
     * own branch.
     */
    public final int caseIndex;
    public final View view;
    public final Function0 callback;

    public ViewEffectLambda(View view, Function0 callback) {
        this.caseIndex = 0;
        this.view = view;
        this.callback = callback;
    }

    public ViewEffectLambda(Function0 callback, View view) {
        this.caseIndex = 1;
        this.callback = callback;
        this.view = view;
    }
    @Override
    public final Object invoke(Object arg) {
        // Both branches cast the argument to DisposableEffectScope and return whatever their
        // target returns.
        switch (this.caseIndex) {
            case 0 -> {
                Function0 callback = this.callback;
                DisposableEffectScope scope = (DisposableEffectScope) arg;
                return ExposedDropdownMenu_androidKt.b(this.view, callback, scope);
            }
            default -> {
                View view = this.view;
                DisposableEffectScope scope = (DisposableEffectScope) arg;
                return ToastPlatformWindow_androidKt.toastWindowDisposableEffect(view, this.callback, scope);
            }
        }
    }
}
