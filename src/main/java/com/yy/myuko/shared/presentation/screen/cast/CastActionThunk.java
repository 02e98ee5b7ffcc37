/*
 * Delays one of two cast action handlers behind a no-argument function: when invoked, it casts the
 * captured CastAction to SelectPlaybackSpeed for kind 0, or to SeekBy for any other kind.
 */
package com.yy.myuko.shared.presentation.screen.cast;

import kotlin.jvm.functions.Function0;

public final class CastActionThunk implements Function0 {
    public final int $kind$;
    public final CastAction action;

    public CastActionThunk(CastAction castAction, int i) {
        this.$kind$ = i;
        this.action = castAction;
    }

    @Override
    public final Object invoke() {
        // $kind$ selects which action handler this instance stands for
        switch (this.$kind$) {
            case 0:
                return CastStateMachineSpec$spec$1$1$14.invoke$lambda$14$lambda$13((CastAction.SelectPlaybackSpeed) this.action);
            default:
                return CastStateMachineSpec$spec$1$1$16.invoke$lambda$16((CastAction.SeekBy) this.action);
        }
    }
}
