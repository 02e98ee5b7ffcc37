/*
 * Immutable counts from one crash report upload round: reports uploaded, reports dropped, and
 * reports left for a later retry. Equality, hashing and text form cover the three counts in that
 * order.
 */
package com.yy.myuko.shared.domain.crash.model;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 崩溃补传结果。
 *
 * 区分“本轮上传成功”“被丢弃”和“仍有剩余待重试”三种数量。
 */
@StabilityInferred(parameters = 1)
public final class CrashReportUploadSummary {
   private final int uploaded;
   private final int dropped;
   private final int remaining;

   public CrashReportUploadSummary(int uploaded, int dropped, int remaining) {
      this.uploaded = uploaded;
      this.dropped = dropped;
      this.remaining = remaining;
   }

   public final int getDropped() {
      return dropped;
   }

   public final int getRemaining() {
      return remaining;
   }

   public final int getUploaded() {
      return uploaded;
   }

   @Override
   public int hashCode() {
      // Chained 31-multiplier hash; counts 1, 2, 3 give (1 * 31 + 2) * 31 + 3 = 1026.
      int result = Integer.hashCode(uploaded) * 31;
      int combined = (Integer.hashCode(dropped) + result) * 31;
      return Integer.hashCode(remaining) + combined;
   }

   @Override
   public String toString() {
      // Gives text such as CrashReportUploadSummary(uploaded=1, dropped=2, remaining=3).
      return "CrashReportUploadSummary(uploaded=" + uploaded + ", dropped=" + dropped + ", remaining=" + remaining
            + ")";
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof CrashReportUploadSummary)) {
         return false;
      }
      CrashReportUploadSummary summary = (CrashReportUploadSummary) o;
      // Equal only when all three counts match, checked as uploaded, then dropped, then remaining.
      if (uploaded != summary.uploaded) {
         return false;
      }
      if (dropped != summary.dropped) {
         return false;
      }
      return remaining == summary.remaining;
   }
}
