/*
 * Gathers eight CastState transformations that need no payload behind one Function1. The
 * constructor fixes $kind$, and invoke casts its argument to CastState before choosing a case. A
 * non-CastState argument therefore throws ClassCastException whatever the kind.
 */
package com.yy.myuko.shared.presentation.screen.cast;

import kotlin.jvm.functions.Function1;

public final class CastStateMapperFunction implements Function1 {
    public final int $kind$;

    public CastStateMapperFunction(int i) {
        this.$kind$ = i;
    }

    @Override
    public final Object invoke(Object obj) {
        CastState state = (CastState) obj;
        // $kind$ selects which state update this instance stands for
        switch (this.$kind$) {
            case 0:
                return CastStateMachineSpec$spec$1$1$10.invoke$lambda$3(state);
            case 1:
                return CastStateMachineSpec$spec$1$1$11.invoke$lambda$3(state);
            case 2:
                return CastStateMachineSpec$spec$1$1$36.invoke$lambda$23(state);
            case 3:
                return CastStateMachineSpec$spec$1$1$6$2$2.invoke$lambda$9lambda$8lambda$7lambda$6$clearTransientState(state);
            case 4:
                return CastStateMachineSpec$spec$1$1$8.invoke$lambda$4(state);
            // Kinds 4, 5 and 6 call three different updates from the same group.
            case 5:
                return CastStateMachineSpec$spec$1$1$8.invoke$lambda$6(state);
            case 6:
                return CastStateMachineSpec$spec$1$1$8.invoke$lambda$1(state);
            // Kinds above 6 or below 0 all use this update.
            default:
                return CastStateMachineSpec$spec$1$1$9.invoke$lambda$2(state);
        }
    }
}
