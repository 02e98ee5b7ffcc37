/*
 * Maps an Active EpisodeState through one of two static helpers, passing a captured value and a
 * boolean flag ahead of the state.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus;

import kotlin.jvm.functions.Function1;

/**
 * Active-state lambdas taking a captured value and flag, selected by kind.
 */
public final class EpisodeStateFilterLambda implements Function1<EpisodeState, Object> {

    public final int kind;
    /**
     * Untyped so that one class serves both kinds: it must be a VideoDetailState.Success for kind
     * 0 and a FavoriteStatus otherwise.
     */
    public final Object value;
    public final boolean flag;

    public EpisodeStateFilterLambda(Object value, boolean flag, int kind) {
        this.value = value; this.flag = flag; this.kind = kind;
    }

    @Override
    public Object invoke(EpisodeState value) {
        // The invoke parameter shadows the captured field, which is why the helpers read
        // this.value. The cast runs before the switch, so every kind needs an Active state.
        EpisodeState.Active state = (EpisodeState.Active) value;
        switch (kind) {
            case 0 -> { return EpisodeViewModel$activeBusinessSpec$1$81.c((VideoDetailState.Success) this.value, flag, state); }
            default -> { return EpisodeViewModel$activeBusinessSpec$1$92.a((FavoriteStatus) this.value, flag, state); }
        }
    }
}
