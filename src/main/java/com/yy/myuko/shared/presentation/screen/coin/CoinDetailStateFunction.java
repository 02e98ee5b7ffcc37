/*
 * Offers two CoinDetailState reductions that need no payload through one Function1; kind 0 runs
 * the first, and every other kind runs the second.
 */
package com.yy.myuko.shared.presentation.screen.coin;

import kotlin.jvm.functions.Function1;

public final class CoinDetailStateFunction implements Function1 {
    public final int $kind$;

    public CoinDetailStateFunction(int i) {
        this.$kind$ = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.$kind$;
        // The cast happens before the switch, so an argument of the wrong type fails whatever the
        // kind.
        CoinDetailState coinDetailState = (CoinDetailState) obj;
        // $kind$ selects which state update this instance stands for
        switch (i) {
            case 0:
                return CoinDetailViewModel$1.reduce(coinDetailState);
            default:
                return CoinDetailViewModel$2.reduce(coinDetailState);
        }
    }
}
