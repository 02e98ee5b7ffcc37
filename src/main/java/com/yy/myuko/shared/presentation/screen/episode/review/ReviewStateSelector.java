/*
 * Transition callback with no captured action. It casts its argument to ReviewState and passes it
 * to one of eight reduce helpers chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.episode.review;

import kotlin.jvm.functions.Function1;

/** 只依赖当前 ReviewState 的变换回调，按 kind 分派。 */
public final class ReviewStateSelector implements Function1 {
    public final int kind;

    public ReviewStateSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        // The cast runs before the switch, so an argument that is not a ReviewState throws for
        // every kind.
        ReviewState it = (ReviewState) obj;
        switch (i) {
            case 0:
                return ReviewStateMachineSpec$spec$1$1$15.reduce(it);
            case 1:
                return ReviewStateMachineSpec$spec$1$1$16.reduce(it);
            case 2:
                // Kinds 2 and 3 share one helper but call different methods on it, reduce and
                // reduceAlternative.
                return ReviewStateMachineSpec$spec$1$1$18.reduce(it);
            case 3:
                return ReviewStateMachineSpec$spec$1$1$18.reduceAlternative(it);
            case 4:
                return ReviewStateMachineSpec$spec$1$1$19.reduce(it);
            case 5:
                return ReviewStateMachineSpec$spec$1$1$22.reduce(it);
            case 6:
                return ReviewStateMachineSpec$spec$1$1$28.reduce(it);
            case 7:
                return ReviewStateMachineSpec$spec$1$1$33.reduce(it);
            // Kind 8 and any value outside 0 to 7 end up here.
            default:
                return ReviewStateMachineSpec$spec$1$1$34.reduce(it);
        }
    }
}
