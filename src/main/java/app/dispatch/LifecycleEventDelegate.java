/*
 * Turns a Function1 into a lifecycle observer. Each event delivered to onStateChanged is passed,
 * together with its owner and the stored function, to one of two handlers chosen by kind.
 */
package app.dispatch;

import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.yy.myuko.shared.presentation.screen.welfare.WelfareScreenKt;

import kotlin.jvm.functions.Function1;

public final class LifecycleEventDelegate implements LifecycleEventObserver {
    // Selects which lifecycle handler onStateChanged forwards to.
    public final int kind;
    public final Function1 onEvent;

    public LifecycleEventDelegate(Function1 onEvent, int kind) {
        this.kind = kind;
        this.onEvent = onEvent;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        int kind = this.kind;
        Function1 function1 = this.onEvent;
        // Only kind 0 reaches f; every other value goes to dispatchLifecycleEvent. onStateChanged
        // returns nothing, so any handler result is dropped.
        switch (kind) {
            case 0:
                AccessibilityServiceStateProvider_androidKt.f(function1, owner, event);
                break;
            default:
                WelfareScreenKt.dispatchLifecycleEvent(function1, owner, event);
                break;
        }
    }
}
