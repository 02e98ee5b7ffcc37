/*
 * Function1 adapter that casts its argument to Long and returns what the frame-loop lambda gives
 * for it.
 */
package com.yy.myuko.feature.danmaku.ui;

import kotlin.jvm.functions.Function1;

public final class FrameTimeMapper implements Function1 {
    @Override
    public final Object invoke(Object o) {
        return DanmakuHostState$interpolateFrameLoop$2$2.invoke$lambda$1((Long) o);
    }
}
