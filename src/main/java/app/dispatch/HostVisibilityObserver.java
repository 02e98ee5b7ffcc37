/*
 * Lifecycle observer that carries two captured values and forwards each state change to one of
 * seven handlers chosen by mode. The registering code must pass first and second in the types that
 * mode's handler expects, because they are stored as Object and cast only when an event arrives.
 * The observer holds both values for as long as it stays registered with a lifecycle.
 */
package app.dispatch;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.compose.runtime.State;
import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleController;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import com.yy.myuko.core.ui.foundation.widgets.AnimatedImageHiddenPause_androidKt;
import com.yy.myuko.core.ui.foundation.widgets.AnimatedWebPDrawable;
import com.yy.myuko.core.ui.foundation.widgets.InvisibleCappedLifecycleOwner;
import com.yy.myuko.core.ui.foundation.widgets.PauseAnimatedImagesWhileInvisibleKt;
import com.yy.myuko.shared.presentation.screen.main.CappedLifecycleOwner;
import com.yy.myuko.shared.presentation.screen.main.MainTabKeepAliveKt;

import kotlinx.coroutines.Job;

/** Lifecycle observer forwarding events with two captured values; {@code mode} selects the handler. */
public final class HostVisibilityObserver implements LifecycleEventObserver {
    public final int mode;
    /**
     * Untyped; its real type depends on mode. For example, mode 2 needs a LifecycleController here
     * and a Job in second.
     */
    public final Object first;
    public final Object second;

    public HostVisibilityObserver(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Each case returns right after delegating, so no event reaches more than one handler.
        switch (mode) {
            case 0: AnimatedImageHiddenPause_androidKt.onLifecycleEvent((AnimatedWebPDrawable) first, (Lifecycle) second, owner, event); return;
            case 1: ComponentActivity.a((OnBackPressedDispatcher) first, (ComponentActivity) second, owner, event); return;
            case 2: LifecycleController.a((LifecycleController) first, (Job) second, owner, event); return;
            // In this mode first holds a Lifecycle.Event, not an owner or controller, and second a
            // Compose State.
            case 3: LifecycleEffectKt.c((Lifecycle.Event) first, (State) second, owner, event); return;
            // Modes 4 and 6 both read second as a Lifecycle.State but pass first as two different
            // owner types.
            case 4: MainTabKeepAliveKt.onLifecycleEvent((CappedLifecycleOwner) first, (Lifecycle.State) second, owner, event); return;
            case 5: MenuHostHelper.b((MenuHostHelper) first, (MenuProvider) second, owner, event); return;
            // Every mode from 6 upward, and any negative mode, reaches this handler.
            default: PauseAnimatedImagesWhileInvisibleKt.onLifecycleEvent((InvisibleCappedLifecycleOwner) first, (Lifecycle.State) second, owner, event); return;
        }
    }
}
