/*
 * Function0 that, when invoked, passes a scroll state and a target to one of two reveal helpers:
 * the grid helper for selector 0 and the list helper otherwise. The state field is typed as
 * ScrollableState but must be a LazyGridState for selector 0 and a LazyListState for any other
 * selector, or the cast throws.
 */
package com.yy.myuko.shared.presentation.widget;

import androidx.compose.foundation.gestures.ScrollableState;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;

import kotlin.jvm.functions.Function0;

public final class ListFooterRevealSupplier implements Function0 {
    public final ScrollableState state;
    public final Object target;
    public final int selector;

    public ListFooterRevealSupplier(
        ScrollableState scrollableState,
        Object target,
        int selector
    ) {
        this.selector = selector;
        this.state = scrollableState;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ListFooterRowKt$RevealGridFooterEffect$2$1.revealState(
                        (LazyGridState) this.state,
                        this.target
                    );
            default:
                return ListFooterRowKt$RevealListFooterEffect$2$1.revealState(
                        (LazyListState) this.state,
                        this.target
                    );
        }
    }
}
