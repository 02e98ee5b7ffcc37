/*
 * Function1 that maps a WelfareHubState to a new state with no extra input, picking one of four
 * reducers by selector. Selector 2 clears the claiming activity, and any value outside 0 to 2
 * resets the loading state.
 */
package com.yy.myuko.shared.presentation.screen.welfare.hub;

import kotlin.jvm.functions.Function1;

public final class WelfareHubStateSelector implements Function1 {
    public final int selector;

    public WelfareHubStateSelector(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        int selector = this.selector;
        WelfareHubState state = (WelfareHubState) obj;
        switch (selector) {
            case 0:
                return WelfareHubViewModel$4.reduce(state);
            case 1:
                return WelfareHubViewModel$5.reduce(state);
            case 2:
                return WelfareHubViewModel$claimActivity$2.clearClaimingActivity(state);
            default:
                return WelfareHubViewModel$loadData$1.resetLoadingState(state);
        }
    }
}
