/*
 * Parses a slot duration in seconds, keeps it only inside SECONDS_RANGE 5..600, and returns it in
 * milliseconds, otherwise null. getCurrentMs caches the first result of parse(null) in a lazy.
 */
package com.yy.myuko.shared.domain.download;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ranges.LongRange;
import kotlin.text.StringsKt;

/**
 * 批量缓存并发槽位调试入口：接受 5..600 秒，并换算为毫秒。
 */
@StabilityInferred(parameters = 0)
public final class BatchDownloadSlotDebug {
  public static final BatchDownloadSlotDebug INSTANCE;

  private static final LongRange SECONDS_RANGE;

  private static final Lazy<Long> currentMsLazy;

  private BatchDownloadSlotDebug() {
  }

  public final Long getCurrentMs() {
    return currentMsLazy.getValue();
  }

  public final Long parse(String raw) {
    String trimmed = raw != null ? StringsKt.trim(raw).toString() : null;
    if (trimmed == null) return null;
    Long seconds;
    if ((seconds = StringsKt.toLongOrNull(trimmed)) == null || !SECONDS_RANGE.contains(seconds)) return null;
    // For example, "4" gives null, "5" gives 5000 and "600" gives 600000; null, blank or
    // non-numeric text give null.
    return (seconds * 1000L);
  }

  static {
    INSTANCE = new BatchDownloadSlotDebug();
      SECONDS_RANGE = new LongRange(5L, 600L);
      // SECONDS_RANGE is set before the lazy because parse reads it; the lazy defers evaluation
      // until the first getCurrentMs, after this block has finished.
      currentMsLazy = LazyKt.lazy(BatchDownloadSlotDebug::currentMsLazy$lambda$0);
    $stable = 8;
  }

  private static final Long currentMsLazy$lambda$0() {
    return INSTANCE.parse(null);
  }

  public static final int $stable;
}
