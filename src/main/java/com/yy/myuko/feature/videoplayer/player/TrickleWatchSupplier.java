/*
 * Supplies the initial TrickleWatch state from TrickleWatch.initial on each invoke.
 */
package com.yy.myuko.feature.videoplayer.player;

import kotlin.jvm.functions.Function0;

public final class TrickleWatchSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return GarlenexPlaybackGateway.TrickleWatch.initial();
    }
}
