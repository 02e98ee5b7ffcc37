/*
 * Routes a callback that receives a Long time value to one of two bodies. Selector 0 drives the
 * banner backfill reveal, and any other value drives the category pager.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold;

import kotlin.jvm.functions.Function1;

/**
 * Shared Function1 over a Long that dispatches to one of several lambda bodies by selector.
 */
public final class LongDispatchFunction implements Function1 {
    public final int selector;

    public LongDispatchFunction(int selector) {

        this.selector = selector;
    }

    @Override
    public final Object invoke(Object value) {

        int index = this.selector;

        // A non-Long argument fails here with ClassCastException before either body runs.
        Long elapsedMillis = (Long) value;

        switch (index) {

            case 0: {
                return HomeContentKt$BannerBackfillRevealEffect$2$1.onFrame(elapsedMillis);
            }

            default: {
                return HomeScaffoldKt$HomeCategoryPager$2$1$2.onFrame(elapsedMillis);
            }
        }
    }
}
