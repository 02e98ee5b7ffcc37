/*
 * Parses a TTL value in seconds, accepting only 30 or more, and caches one resolved value in a
 * lazy. getCurrentSeconds returns the result of parse(null), computed on first use.
 */
package com.yy.myuko.shared.domain.download;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

/**
 * 批量缓存 TTL 调试值（秒）；小于 30 的值视为无效。
 */
@StabilityInferred(parameters = 0)
public final class BatchDownloadBatchTtlDebug {
  public static final BatchDownloadBatchTtlDebug INSTANCE;

  private static final Lazy<Long> currentSecondsLazy;

  private BatchDownloadBatchTtlDebug() {
  }

  public final Long getCurrentSeconds() {
    return currentSecondsLazy.getValue();
  }

  public final Long parse(String raw) {
    String trimmed = raw != null ? StringsKt.trim(raw).toString() : null;
    if (trimmed == null) return null;
    Long seconds = StringsKt.toLongOrNull(trimmed);
    // For example, " 45 " trims to 45 and is kept; "29", "abc" or blank text give null.
    return (seconds != null && seconds.longValue() >= 30L) ? seconds : null;
  }

  static {
    INSTANCE = new BatchDownloadBatchTtlDebug();
      // INSTANCE is assigned first because the lambda reads it; the lazy runs only at the first
      // getValue.
      currentSecondsLazy = LazyKt.lazy(BatchDownloadBatchTtlDebug::currentSecondsLazy$lambda$0);
    $stable = 8;
  }

  private static final Long currentSecondsLazy$lambda$0() {
    return INSTANCE.parse(null);
  }

  public static final int $stable;
}
