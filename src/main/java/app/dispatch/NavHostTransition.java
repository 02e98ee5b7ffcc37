/*
 * Captures a ComposeNavigator, two transition functions and a back-stack MutableState. It forwards
 * them, with the AnimatedContentTransitionScope passed to invoke, to NavHostKt.C for variant 0 or
 * to NavHostKt.b for any other variant.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.runtime.MutableState;
import androidx.navigation.compose.ComposeNavigator;
import androidx.navigation.compose.NavHostKt;

import kotlin.jvm.functions.Function1;

public final class NavHostTransition implements Function1 {

    public final int variant;
    public final ComposeNavigator navigator;
    public final Function1 enterTransition;
    public final Function1 exitTransition;
    public final MutableState backStackState;

    /**
     * enterTransition and exitTransition are themselves Function1 values. They are passed along
     * unchanged, not invoked here.
     */
    public NavHostTransition(ComposeNavigator navigator, Function1 enterTransition, Function1 exitTransition, MutableState backStackState, int variant) {
        this.variant = variant;
        this.navigator = navigator;
        this.enterTransition = enterTransition;
        this.exitTransition = exitTransition;
        this.backStackState = backStackState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // In both branches the argument must be an AnimatedContentTransitionScope, or the
                // cast throws ClassCastException.
                return NavHostKt.C(this.navigator, this.enterTransition, this.exitTransition, this.backStackState, (AnimatedContentTransitionScope) obj);
            default:
                return NavHostKt.b(this.navigator, this.enterTransition, this.exitTransition, this.backStackState, (AnimatedContentTransitionScope) obj);
        }
    }
}
