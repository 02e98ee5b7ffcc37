/*
 * Turns a captured danmaku session-change action into a state mapper. Invoke casts the incoming
 * EpisodeState to the subtype that kind expects and returns what the matching static method builds
 * from the action and that state.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import kotlin.jvm.functions.Function1;

/**
 * Handles a danmaku account session change for the Active (kind 0) or Idle state.
 */
public final class EpisodeSessionChangeLambda implements Function1<EpisodeState, Object> {

    public final int kind;
    public final EpisodeAction.InternalDanmakuAccountSessionChanged changed;

    public EpisodeSessionChangeLambda(EpisodeAction.InternalDanmakuAccountSessionChanged changed, int kind) {
        this.changed = changed; this.kind = kind;
    }

    @Override
    public Object invoke(EpisodeState value) {
        // Kind 0 requires an Active state and any other kind an Idle one; passing the other
        // subtype throws ClassCastException.
        switch (kind) {
            case 0 -> { EpisodeState.Active state = (EpisodeState.Active) value; return EpisodeViewModel$activeDanmakuSessionSpec$1$2.a(changed, state); }
            default -> { EpisodeState.Idle state = (EpisodeState.Idle) value; return EpisodeViewModel$idleSpec$1$1.a(changed, state); }
        }
    }
}
