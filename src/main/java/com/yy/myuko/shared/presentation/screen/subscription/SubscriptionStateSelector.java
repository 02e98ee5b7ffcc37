/*
 * Exposes one of five subscription UI state functions as a one-argument function, casting the
 * input to SubscriptionUiState before dispatching on id.
 */
package com.yy.myuko.shared.presentation.screen.subscription;

import kotlin.jvm.functions.Function1;

/** Subscription UI state function; {@code id} selects the body. */
public final class SubscriptionStateSelector implements Function1 {
    public final int id;

    public SubscriptionStateSelector(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object o) {
        int id = this.id;
        // The cast runs before the switch, so a wrong input type fails for every id.
        SubscriptionUiState state = (SubscriptionUiState) o;
        // Ids 0 to 3 map to fixed functions; any other id, including a negative one, reaches the
        // last.
        switch (id) {
            case 0:
                return SubscriptionViewModel$spec$1$1$10$1.nextState(state);
            case 1:
                return SubscriptionViewModel$spec$1$1$10$1.reduceState(state);
            case 2:
                return SubscriptionViewModel$spec$1$1$5.reduceState(state);
            case 3:
                return SubscriptionViewModel$spec$1$1$6.nextState(state);
            default:
                return SubscriptionViewModel$spec$1$1$6.reduceState(state);
        }
    }
}
