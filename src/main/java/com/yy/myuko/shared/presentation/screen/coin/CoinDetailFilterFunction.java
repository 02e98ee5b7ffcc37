/*
 * Pairs a captured payload with $kind$ so one Function1 can either apply a selected filter or
 * apply WalletInfo to a CoinDetailState, returning the updated result.
 */
package com.yy.myuko.shared.presentation.screen.coin;

import com.yy.myuko.shared.domain.welfare.model.WalletInfo;

import kotlin.jvm.functions.Function1;

public final class CoinDetailFilterFunction implements Function1 {
    public final int $kind$;
    public final Object payload;

    public CoinDetailFilterFunction(Object obj, int i) {
        this.$kind$ = i;
        // Its type must match $kind$: CoinDetailAction$SelectFilter for 0 and WalletInfo for any
        // other value, or invoke throws ClassCastException.
        this.payload = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // $kind$ selects which state update this instance stands for
        switch (this.$kind$) {
            case 0:
                return CoinDetailViewModel$3.selectFilter((CoinDetailAction$SelectFilter) this.payload, (CoinDetailState) obj);
            default:
                return CoinDetailViewModel$loadBalance$1.invoke$lambda$3((WalletInfo) this.payload, (CoinDetailState) obj);
        }
    }
}
