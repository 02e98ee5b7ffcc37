/*
 * Wraps three state reads as one Function0. Selectors 0 and 1 read a captured PagerState for the
 * category pager, and any other selector reads a plain State for the home content.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

/**
 * Shared Function0 over a captured state that dispatches to one of several lambda bodies by selector.
 */
public final class PagerStateDispatchFunction implements Function0 {
    public final int selector;
    /**
     * Must be a PagerState when the selector is 0 or 1 and a State otherwise, or invoke fails with
     * ClassCastException.
     */
    public final Object state;

    public PagerStateDispatchFunction(Object state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return HomeScaffoldKt$HomeCategoryPager$1$1.readPagerState((PagerState) state);
            case 1:
                return HomeScaffoldKt$HomeCategoryPager$2$1.readPagerState((PagerState) state);
            default:
                return HomeContentKt$HomeContent$2$1$1.readState((State) state);
        }
    }
}
