/*
 * Applies one captured continue-watching item to the home state through one of two view-model
 * helpers. Index 0 selects the first helper and any other value selects the second; both receive
 * the same item and state.
 */
package com.yy.myuko.shared.presentation.screen.main.home;

import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem;

import kotlin.jvm.functions.Function1;

public final class HomeContinueWatchingReducer implements Function1 {
    public final int index;
    public final ContinueWatchingItem item;

    public HomeContinueWatchingReducer(ContinueWatchingItem continueWatchingItem, int i) {
        this.index = i;
        this.item = continueWatchingItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return HomeViewModel$spec$1$1$18.applyContinueWatching(this.item, (HomeState) obj);
            default:
                return HomeViewModel$spec$1$1$4.applyContinueWatching(this.item, (HomeState) obj);
        }
    }
}
