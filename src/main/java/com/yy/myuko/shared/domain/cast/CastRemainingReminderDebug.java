/*
 * Resolves the cast floating-window reminder threshold in seconds from a debug property. The raw
 * text goes through parse, which accepts whole numbers from 60 to 86400 and otherwise yields 600.
 * A non-blank raw value is also logged at Info under the "CastDebug" tag. getThresholdSeconds
 * keeps the first result in a lazy delegate, while currentThresholdSeconds reads and parses the
 * property again on every call.
 */
package com.yy.myuko.shared.domain.cast;

import androidx.compose.runtime.internal.StabilityInferred;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import com.yy.myuko.core.platform.LoggerKt;
import com.yy.myuko.shared.presentation.navigation.NavReentryDebugMode_androidKt;

import app.dispatch.CompositeHelpers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

/**
 * 浮窗剩余时间提醒阈值（秒）。
 * 默认 **600 秒（10 分钟）**；调试属性可写秒数覆盖，有效范围 60–86400 秒。
 */
@StabilityInferred(parameters = 0)
public final class CastRemainingReminderDebug {
   public static final CastRemainingReminderDebug INSTANCE = new CastRemainingReminderDebug();
   private static final Lazy thresholdSeconds$delegate = LazyKt.lazy(() -> currentThresholdSeconds());
   public static final int $stable = 8;

   private CastRemainingReminderDebug() {}

   public static long currentThresholdSeconds() {
      return thresholdSeconds_delegate$lambda$0();
   }

   private static final long thresholdSeconds_delegate$lambda$0() {
      String raw;
      try {
         // Any exception from the property read leaves the raw value null, and parse then falls
         // back to 600.
         raw = NavReentryDebugMode_androidKt.readNavReentryDebugProperty("");
      } catch (Throwable e) {
         raw = null;
      }
      // Parse runs even for null or blank text, which is how a missing property ends up as 600.
      long seconds = INSTANCE.parse(raw);
      if (raw != null && !StringsKt.isBlank(raw)) {
         Logger logger = LoggerKt.logger("CastDebug");
         String tag = logger.getTag();
         Severity severity = Severity.Info;
         // The log message is built only when the logger's minimum severity lets Info through.
         if (CompositeHelpers.compareMinSeverity(logger, severity) <= 0) {
            logger.processLog(severity, tag, null,
                  "cast_remaining_reminder_threshold seconds=" + seconds + " raw=" + raw + " default=600");
         }
      }
      return seconds;
   }

   public final long getThresholdSeconds() {
      return ((Number) thresholdSeconds$delegate.getValue()).longValue();
   }

   public final long parse(String raw) {
      if (raw != null) {
         String trimmed = StringsKt.trim(raw).toString();
         if (trimmed != null) {
            Long value = StringsKt.toLongOrNull(trimmed);
            if (value != null) {
               long seconds = value.longValue();
               // Inclusive range 60 to 86400: "59" and "86401" fall back to 600, " 120 " is
               // trimmed and returns 120, and text such as "10m" fails toLongOrNull and also
               // returns 600.
               if (60L > seconds || seconds >= 86401L) {
                  value = null;
               }
               if (value != null) {
                  return value;
               }
            }
         }
      }
      return 600L;
   }
}
