/*
 * Adapts eight no-argument lambdas over one DanmakuHostState to Kotlin Function0; the index fixed
 * at construction picks which lambda each invoke calls with the held state.
 */
package com.yy.myuko.feature.danmaku.ui;

import kotlin.jvm.functions.Function0;

public final class IndexedHostStateSupplier implements Function0 {
    public final int index;
    public final DanmakuHostState state;

    public IndexedHostStateSupplier(DanmakuHostState state, int index) {
        this.index = index;
        this.state = state;
    }

    /**
     * Nothing is cached: each call runs the chosen lambda again and returns its value as is.
     */
    @Override
    public final Object invoke() {
        // 按索引分派到对应的 lambda
        switch (index) {
            case 0:
                return DanmakuGestureHostKt$DanmakuGestureHost$5$1.invoke$lambda$0(state);
            case 1:
                return DanmakuHostState$interpolateFrameLoop$2$1.invoke$lambda$0(state);
            case 2:
                return DanmakuHostState$observeConfig$2$1.invoke$lambda$1(state);
            case 3:
                return DanmakuHostState$observeConfig$2$1.invoke$lambda$2(state);
            case 4:
                return DanmakuHostState$observeConfig$2$2.invoke$lambda$1(state);
            case 5:
                return DanmakuHostState$observeConfig$2$3.invoke$lambda$1(state);
            case 6:
                return DanmakuHostState$observeConfig$2$4.invoke$lambda$0(state);
            // Index 7 and any value outside 0 to 6 land here.
            default:
                return DanmakuHostState$observeConfig$2$5.invoke$lambda$0(state);
        }
    }
}
