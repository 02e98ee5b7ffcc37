/*
 * Observes lifecycle events for a ComponentActivity and forwards that activity, with each owner
 * and event, to one of two static handlers on ComponentActivity chosen by kind.
 */
package app.dispatch;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleDispatcher implements LifecycleEventObserver {
    public final ComponentActivity activity;
    public final int kind;

    public LifecycleDispatcher(ComponentActivity componentActivity, int i) {
        this.kind = i;
        this.activity = componentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                ComponentActivity.d(this.activity, lifecycleOwner, event);
                return;
            default:
                // Any kind other than 0 goes to e, so only 0 selects d.
                ComponentActivity.e(this.activity, lifecycleOwner, event);
                return;
        }
    }
}
