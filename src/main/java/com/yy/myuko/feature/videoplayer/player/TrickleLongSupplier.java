/*
 * Supplies a long sample for a trickle watch on a gateway, boxed as Long; which sample is read is
 * fixed by the constructor used.
 */
package com.yy.myuko.feature.videoplayer.player;

import kotlin.jvm.functions.Function0;

public final class TrickleLongSupplier implements Function0 {
    public final int kind;
    public final GarlenexPlaybackGateway.TrickleWatch watch;
    public final GarlenexPlaybackGateway gateway;

    /**
     * Watch-first argument order sets kind 0, which reads the current sample.
     */
    public TrickleLongSupplier(GarlenexPlaybackGateway.TrickleWatch watch, GarlenexPlaybackGateway gateway) {
        this.kind = 0;
        this.watch = watch;
        this.gateway = gateway;
    }

    @Override
    public final Object invoke() {
        long value;
        switch (this.kind) {
            case 0:
                value = GarlenexPlaybackGateway.TrickleWatch.currentSample(this.watch, this.gateway);
                break;
            default:
                value = GarlenexPlaybackGateway.TrickleWatch.baselineSample(this.watch, this.gateway);
                break;
        }
        return Long.valueOf(value);
    }

    /**
     * Gateway-first argument order sets kind 1, which reads the baseline sample, so swapping the
     * argument order changes which value invoke returns.
     */
    public TrickleLongSupplier(GarlenexPlaybackGateway gateway, GarlenexPlaybackGateway.TrickleWatch watch) {
        this.kind = 1;
        this.gateway = gateway;
        this.watch = watch;
    }
}
