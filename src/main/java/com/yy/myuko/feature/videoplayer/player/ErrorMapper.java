/*
 * Function adapter that maps a Throwable to the result of unwrapCause; any other input fails the
 * cast.
 */
package com.yy.myuko.feature.videoplayer.player;

import kotlin.jvm.functions.Function1;

public final class ErrorMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MyukoGarlenexMediampPlayer$newPlaybackGateway$8$1.unwrapCause((Throwable) obj);
    }
}
