/*
 * Zero-argument supplier that computes a value from one captured object, either a player or a
 * prefetch buffer, depending on kind.
 */
package com.yy.myuko.feature.videoplayer.player;

import kotlin.jvm.functions.Function0;

public final class ResultSupplier implements Function0 {
    /**
     * 0 expects a MyukoGarlenexMediampPlayer in captured; any other value expects a
     * GarlenexPlaybackGateway.PrefetchBuffer, and a mismatch throws ClassCastException on invoke.
     */
    public final int kind;
    public final Object captured;

    public ResultSupplier(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                result = MyukoGarlenexMediampPlayer$garlenexDataFor$3.computeForPlayer((MyukoGarlenexMediampPlayer) this.captured);
                break;
            default:
                result = GarlenexPlaybackGateway.computeFromPrefetchBuffer((GarlenexPlaybackGateway.PrefetchBuffer) this.captured);
                break;
        }
        return result;
    }
}
