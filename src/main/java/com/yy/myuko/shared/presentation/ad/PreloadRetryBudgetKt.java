/*
 * Monotonic elapsed-time helpers. monotonicNowMs captures a monotonic mark inside an
 * IndexedLongThunk, and elapsedMsSince turns such a mark into whole elapsed milliseconds. Because
 * the clock is monotonic, wall-clock changes do not affect the result.
 */
package com.yy.myuko.shared.presentation.ad;

import kotlin.jvm.functions.Function0;
import kotlin.time.Duration;
import kotlin.time.TimeSource;

import app.dispatch.IndexedLongThunk;

/**
 * 基于 [TimeSource.Monotonic] 的单调时钟：[monotonicNowMs] 返回的函数给出自创建起经过的毫秒数。
 */
public final class PreloadRetryBudgetKt {

    public static long elapsedMsSince(long mark) {
        return monotonicNowMs$lambda$0(mark);
    }

    static final Function0<Long> monotonicNowMs() {
        long mark = TimeSource.Monotonic.INSTANCE.markNow_z9LOYto();
        return new IndexedLongThunk(mark, 8);
    }

    private static final long monotonicNowMs$lambda$0(long mark) {
        // Whole milliseconds truncate, so 1.9 ms elapsed reads as 1.
        return Duration.getInWholeMilliseconds_impl(TimeSource.Monotonic.ValueTimeMark.elapsedNow_UwyO8pc_2(mark));
    }
}
