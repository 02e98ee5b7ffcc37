/*
 * Wraps four DanmakuConfig pair checks behind the Kotlin Function2 interface, so one class serves
 * all of them and the constructor's index picks which one runs.
 */
package com.yy.myuko.feature.danmaku.ui;

import com.yy.myuko.feature.danmaku.config.DanmakuConfig;

import kotlin.jvm.functions.Function2;

public final class DanmakuConfigComparator implements Function2 {
    public final int index;

    public DanmakuConfigComparator(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int index = this.index;
        // Both arguments must be DanmakuConfig; anything else throws ClassCastException on these
        // casts.
        DanmakuConfig base = (DanmakuConfig) first;
        DanmakuConfig target = (DanmakuConfig) second;
        boolean result;
        // 按索引分派到对应的配置比较 lambda
        switch (index) {
            case 0:
                result = DanmakuHostState$observeConfig$2$1.invoke$lambda$0(base, target);
                break;
            case 1:
                result = DanmakuHostState$observeConfig$2$2.invoke$lambda$0(base, target);
                break;
            case 2:
                result = DanmakuHostState$observeConfig$2$3.invoke$lambda$0(base, target);
                break;
            // Index 3, and any value outside 0 to 2 including negatives, reaches the fourth
            // lambda.
            default:
                result = DanmakuHostState$observeConfig$2$4.invoke$lambda$1(base, target);
                break;
        }
        // The boolean is autoboxed to Boolean to fit Function2's Object return.
        return result;
    }
}
