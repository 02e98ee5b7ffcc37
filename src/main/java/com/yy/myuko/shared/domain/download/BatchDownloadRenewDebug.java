/*
 * Parses a renew interval in seconds, keeps it only inside SECONDS_RANGE 1..600, and returns it in
 * milliseconds, otherwise null. getCurrentMs caches the first result of parse(null) in a lazy.
 */
package com.yy.myuko.shared.domain.download;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ranges.LongRange;
import kotlin.text.StringsKt;

/**
 * 批量缓存续期调试值：接受 1..600 秒，并换算为毫秒。
 */
@StabilityInferred(parameters = 0)
public final class BatchDownloadRenewDebug {
  public static final BatchDownloadRenewDebug INSTANCE;

  private static final LongRange SECONDS_RANGE;

  private static final Lazy<Long> currentMsLazy;

  private BatchDownloadRenewDebug() {
  }

  public final Long getCurrentMs() {
    return currentMsLazy.getValue();
  }

  public final Long parse(String raw) {
    String trimmed = raw != null ? StringsKt.trim(raw).toString() : null;
    if (trimmed == null) return null;
    Long seconds;
    if ((seconds = StringsKt.toLongOrNull(trimmed)) == null || !SECONDS_RANGE.contains(seconds)) return null;
    // For example, "90" gives 90 and then 90000, while "0" or "601" give null; the 600 cap keeps
    // the product far from long overflow.
    return (seconds * 1000L);
  }

  static {
    INSTANCE = new BatchDownloadRenewDebug();
      SECONDS_RANGE = new LongRange(1L, 600L);
      // SECONDS_RANGE is set before the lazy because parse reads it; the lazy defers evaluation
      // until the first getCurrentMs, after this block has finished.
      currentMsLazy = LazyKt.lazy(BatchDownloadRenewDebug::currentMsLazy$lambda$0);
    $stable = 8;
  }

  private static final Long currentMsLazy$lambda$0() {
    return INSTANCE.parse(null);
  }

  public static final int $stable;
}
