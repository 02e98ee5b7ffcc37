/*
 * Covers three unrelated one-argument callbacks in one class. One handles an Offset for the
 * first-success guide overlay using a captured Function0. The other two update CastState, one with
 * a captured session snapshot and one with a captured state machine spec.
 */
package com.yy.myuko.shared.presentation.screen.cast;

import androidx.compose.ui.geometry.Offset;

import com.yy.myuko.shared.domain.cast.CastSessionSnapshot;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CastOverlayFunction implements Function1 {
    public final int $kind$;
    public final Object payload;

    public CastOverlayFunction(Object obj, int i) {
        this.$kind$ = i;
        // The payload's type depends on $kind$: a Function0 for 0, a CastSessionSnapshot for 1,
        // and a CastStateMachineSpec otherwise.
        this.payload = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // $kind$ selects which lambda this instance stands for
        switch (this.$kind$) {
            case 0:
                return CastScreenKt$CastFirstSuccessGuideOverlay$3$1.invoke$lambda$1$lambda$0((Function0) this.payload, (Offset) obj);
            case 1:
                return CastStateMachineSpec$spec$1$1$3.invoke$lambda$1((CastSessionSnapshot) this.payload, (CastState) obj);
            default:
                return CastStateMachineSpec$spec$1$1$6$2$2.invoke$lambda$9lambda$8lambda$7lambda$6$applySessionSnapshot((CastStateMachineSpec) this.payload, (CastState) obj);
        }
    }
}
