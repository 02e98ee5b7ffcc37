/*
 * Wraps one of two navigation-drawer semantics lambdas as a single-argument function. The tag,
 * drawer state and coroutine scope are captured at construction and passed along with the
 * SemanticsPropertyReceiver on every invoke.
 */
package app.dispatch;

import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * Shared {@code Function1} applying navigation drawer semantics; {@code index} selects the lambda
 * body to run.
 */
public final class DrawerSemanticsFunction1 implements Function1 {
    public final int index;
    public final String tag;
    public final DrawerState drawerState;
    public final CoroutineScope scope;

    public DrawerSemanticsFunction1(String tag, DrawerState drawerState, CoroutineScope scope, int index) {
        this.index = index;
        this.tag = tag;
        this.drawerState = drawerState;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p0) {
        // Index 0 calls o, and every other index calls q, so a wrong index silently picks q rather
        // than failing. Both branches get the three captured values in the same order, followed by
        // p0 cast to SemanticsPropertyReceiver.
        switch (index) {
            case 0 -> {
                return NavigationDrawerKt.o(tag, drawerState, scope, (SemanticsPropertyReceiver) p0);
            }
            default -> {
                return NavigationDrawerKt.q(tag, drawerState, scope, (SemanticsPropertyReceiver) p0);
            }
        }
    }
}
