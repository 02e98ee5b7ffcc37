/*
 * Applies a captured payload to an all-film screen state. The index says what the payload is: one
 * of five change actions (primary channel, filter, sort, billing, sub-channel) or a list of items.
 * invoke casts the payload and calls the matching apply helper with the current state.
 */
package com.yy.myuko.shared.presentation.screen.film;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AllFilmActionReducer implements Function1 {
    public final int index;
    /**
     * Held as Object because its type varies with the index; callers must pair the two so that the
     * cast in invoke succeeds.
     */
    public final Object payload;

    public AllFilmActionReducer(Object obj, int i) {
        this.index = i;
        this.payload = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return AllFilmViewModel$spec$1$1$12.applyPrimaryChannel((AllFilmAction$ChangePrimaryChannel) this.payload, (AllFilmState) obj);
            case 1:
                return AllFilmViewModel$spec$1$1$13.applyFilter((AllFilmAction$ChangeFilter) this.payload, (AllFilmState) obj);
            case 2:
                return AllFilmViewModel$spec$1$1$14.applySort((AllFilmAction$ChangeSort) this.payload, (AllFilmState) obj);
            case 3:
                return AllFilmViewModel$spec$1$1$15.applyBilling((AllFilmAction$ChangeBilling) this.payload, (AllFilmState) obj);
            case 4:
                return AllFilmViewModel$spec$1$1$16.applySubChannel((AllFilmAction$ChangeSubChannel) this.payload, (AllFilmState) obj);
            // Index 5 and any unlisted value treat the payload as a raw List, so its element type
            // is not checked here.
            default:
                return AllFilmViewModel$spec$1$1$5$1.applyItems((List) this.payload, (AllFilmState) obj);
        }
    }
}
