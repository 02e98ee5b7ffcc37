/*
 * Wraps two checks on a QualityRelayCoordinator as a Function0. It captures the coordinator and
 * one player and forwards both, on every invoke, to the static method chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import kotlin.jvm.functions.Function0;

import org.tallator.mediamp.MediampPlayer;

/**
 * Boolean checks of QualityRelayCoordinator's relay on a player.
 */
public final class QualityRelayCheck implements Function0<Object> {

    /** 0 = relay check; otherwise first-frame check. */
    public final int kind;
    /**
     * Nothing is cached, so each invoke calls the chosen helper again with this coordinator and
     * player.
     */
    public final QualityRelayCoordinator coordinator;
    public final MediampPlayer player;

    public QualityRelayCheck(QualityRelayCoordinator coordinator, MediampPlayer player, int kind) {
        this.coordinator = coordinator;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return kind == 0
                ? QualityRelayCoordinator$relay$7.a(coordinator, player)
                : QualityRelayCoordinator$relay$7$firstFrame$1.a(coordinator, player);
    }
}
