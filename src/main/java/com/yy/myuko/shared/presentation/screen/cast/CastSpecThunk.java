/*
 * Binds a CastStateMachineSpec to one of three no-argument actions chosen by $kind$, so the spec
 * can be handed out as a Function0 and run later.
 */
package com.yy.myuko.shared.presentation.screen.cast;

import kotlin.jvm.functions.Function0;

public final class CastSpecThunk implements Function0 {
    public final int $kind$;
    public final CastStateMachineSpec spec;

    public CastSpecThunk(CastStateMachineSpec castStateMachineSpec, int i) {
        this.$kind$ = i;
        this.spec = castStateMachineSpec;
    }

    @Override
    public final Object invoke() {
        // $kind$ selects which lambda this instance stands for
        switch (this.$kind$) {
            case 0:
                return CastStateMachineSpec$spec$1$1$20.invoke$lambda$18$lambda$17(this.spec);
            case 1:
                return CastStateMachineSpec$spec$1$1$21.invoke$lambda$20$lambda$19(this.spec);
            // Every kind other than 0 and 1, negatives included, runs this third action.
            default:
                return CastStateMachineSpec$spec$1$1$22.invoke$lambda$22$lambda$21(this.spec);
        }
    }
}
