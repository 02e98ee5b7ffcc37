/*
 * Function1 that takes the current WelfareHubState and returns an updated one, merging in a stored
 * argument chosen by selector. Selector 0 stores an activity, 1 a promo code dialog action, 2 a
 * claim message string, and any other value a whole hub. The stored argument's type must match the
 * selector, or the cast fails on invoke.
 */
package com.yy.myuko.shared.presentation.screen.welfare.hub;

import com.yy.myuko.shared.domain.welfare.model.WelfareActivity;
import com.yy.myuko.shared.domain.welfare.model.WelfareHub;

import kotlin.jvm.functions.Function1;

public final class WelfareHubStateFunction implements Function1 {
    public final int selector;
    public final Object argument;

    public WelfareHubStateFunction(Object argument, int selector) {
        this.selector = selector;
        this.argument = argument;
    }

    /**
     * The parameter named function1 is cast to WelfareHubState, and each branch passes the stored
     * argument first and the state second.
     */
    @Override
    public final Object invoke(Object function1) {
        switch (this.selector) {
            case 0:
                return WelfareHubViewModel$2.withActivity(
                    (WelfareActivity) this.argument,
                    (WelfareHubState) function1
                );
            case 1:
                return WelfareHubViewModel$3.withPromoCodeDialog(
                    (WelfareHubAction.ShowPromoCodeDialog) this.argument,
                    (WelfareHubState) function1
                );
            case 2:
                return WelfareHubViewModel$claimActivity$2.withClaimMessage(
                    (String) this.argument,
                    (WelfareHubState) function1
                );
            default:
                return WelfareHubViewModel$loadData$1.withHub(
                    (WelfareHub) this.argument,
                    (WelfareHubState) function1
                );
        }
    }
}
