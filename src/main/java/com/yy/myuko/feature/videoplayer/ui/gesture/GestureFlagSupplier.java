/*
 * Supplies a boolean about a player controller state on demand as a no-argument function, picking
 * one of two static checks by a fixed variant number.
 */
package com.yy.myuko.feature.videoplayer.ui.gesture;

import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;

import kotlin.jvm.functions.Function0;

public final class GestureFlagSupplier implements Function0 {
    public final int variant;
    public final PlayerControllerState state;

    public GestureFlagSupplier(PlayerControllerState playerControllerState, int i) {
        this.variant = i;
        this.state = playerControllerState;
    }

    @Override
    public final Object invoke() {
        boolean result;
        // Variant 0 uses the first check; any other value uses the second.
        switch (this.variant) {
            case 0:
                result = PlayerGestureHostKt$PlayerGestureHost$7$7$1$1.a(this.state);
                break;
            default:
                result = PlayerGestureHostKt$PlayerGestureHost$7$7$1$1$2.a(this.state);
                break;
        }
        return Boolean.valueOf(result);
    }
}
