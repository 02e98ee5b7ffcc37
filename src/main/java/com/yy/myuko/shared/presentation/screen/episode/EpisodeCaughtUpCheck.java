/*
 * Packs two zero-argument checks into one Function0 whose three captured slots are untyped. Invoke
 * casts the slots by kind and forwards them to the matching static method, returning its result
 * unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import kotlin.jvm.functions.Function0;

import org.tallator.mediamp.MediampPlayer;

/**
 * Boolean checks with three captured values: kind 0 for near-end warm-up, otherwise relay catch-up.
 */
public final class EpisodeCaughtUpCheck implements Function0<Object> {

    /**
     * For kind 0 the slots hold a view model, a playback state and a String; for any other kind
     * they hold a coordinator and two players. The constructor does not check this, so a mismatch
     * surfaces as ClassCastException on invoke.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public EpisodeCaughtUpCheck(int kind, Object first, Object second, Object third) {
        this.first = first; this.second = second; this.third = third; this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0 ->
                    { return EpisodeViewModel$warmNextEpisodeNearEnd$6.a((EpisodeViewModel) this.first, (PlaybackState.Playing) this.second, (String) this.third); }
            default ->
                    { return QualityRelayCoordinator$relay$7$caughtUp$1.a((QualityRelayCoordinator) this.first, (MediampPlayer) this.second, (MediampPlayer) this.third); }
        }
    }
}
