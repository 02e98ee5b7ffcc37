/*
 * Runs one of three composable calls again, each taking a navigator, a content lambda and a flags
 * int. The selector, given by the caller, picks which one: 0 and 1 each name a call, and any other
 * value reaches the provider.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.navigation.MyukoNavigator;
import com.yy.myuko.shared.presentation.app.MyukoAppKt;
import com.yy.myuko.shared.presentation.navigation.AppNavigationKt;
import com.yy.myuko.shared.presentation.navigation.ProvideAppNavigatorKt;

import kotlin.jvm.functions.Function2;

// Recompose lambda for composables that take a navigator and content.
public final class NavigatorFunction2 implements Function2 {
    public final int selector;
    public final MyukoNavigator navigator;
    public final Function2 content;
    /**
     * Passed unchanged to each target, ahead of the Composer and the changed value.
     */
    public final int flags;
    public NavigatorFunction2(MyukoNavigator navigator, Function2 content, int flags, int selector) { this.selector = selector; this.navigator = navigator; this.content = content; this.flags = flags; }
    @Override public final Object invoke(Object p1, Object p2) {
        int selector = this.selector;
        Composer composer = (Composer) p1;
        // Unboxes p2 into changed, so a null p2 throws NullPointerException here, before any
        // branch runs.
        int changed = (Integer) p2;
        switch (selector) {
        case 0: return AppNavigationKt.updateNavigationTransitionInputGuard(navigator, content, flags, composer, changed);
        case 1: return MyukoAppKt.rememberAppNavigator(navigator, content, flags, composer, changed);
        default: return ProvideAppNavigatorKt.recomposeProvideAppNavigator(navigator, content, flags, composer, changed);
    } } }
