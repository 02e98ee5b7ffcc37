/*
 * Singleton that supplies the loading indicator's show delay and minimum visible time, in
 * milliseconds. Each getter reads a Kotlin lazy holder, so the read method behind it runs only
 * once, on first access. Later calls return the cached boxed Long.
 */
package com.yy.myuko.shared.presentation.screen.episode.component;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 播放器加载展示时序配置。
 *
 * @property showDelayMs 延迟显示时长（毫秒）。
 * @property minVisibleMs 最小展示时长（毫秒）。
 */
@StabilityInferred(parameters = 0)
public final class PlayerLoadingTiming {
    public static final PlayerLoadingTiming INSTANCE = new PlayerLoadingTiming();

    /**
     * Boxes the long so the generic Function0 can return it, and getShowDelayMs unboxes it through
     * Number.
     */
    private static final Lazy showDelayMs$delegate = LazyKt.lazy(new kotlin.jvm.functions.Function0() {
        @Override
        public final Object invoke() {
            return Long.valueOf(PlayerLoadingTiming.readShowDelayMs());
        }
    });

    private static final Lazy minVisibleMs$delegate = LazyKt.lazy(new kotlin.jvm.functions.Function0() {
        @Override
        public final Object invoke() {
            return Long.valueOf(PlayerLoadingTiming.readMinVisibleMs());
        }
    });

    private PlayerLoadingTiming() {
    }

    private static final long showDelayMsDefault() {
        return 300L;
    }

    private static final long minVisibleMsDefault() {
        return 500L;
    }

    /**
     * Public and static so the lazy holder can call it. It just returns the 300 ms default, and
     * readMinVisibleMs gives 500 ms the same way.
     */
    public static final long readShowDelayMs() {
        return showDelayMsDefault();
    }

    public static final long readMinVisibleMs() {
        return minVisibleMsDefault();
    }

    public final long getShowDelayMs() {
        return ((Number) showDelayMs$delegate.getValue()).longValue();
    }

    public final long getMinVisibleMs() {
        return ((Number) minVisibleMs$delegate.getValue()).longValue();
    }
}
