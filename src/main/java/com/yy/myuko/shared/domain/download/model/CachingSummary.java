/*
 * Immutable snapshot of an active count, a waiting count and an overall progress float, compared,
 * hashed and printed by all three fields.
 */
package com.yy.myuko.shared.domain.download.model;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.PathHttpHelpers;

@StabilityInferred(parameters = 1)
public final class CachingSummary {

  private final int activeCount;

  private final int waitingCount;

  /**
   * No range check is made, so any float the caller passes, including NaN, is stored as is.
   */
  private final float totalProgress;

  public CachingSummary(int activeCount, int waitingCount, float totalProgress) {
    this.activeCount = activeCount;
    this.waitingCount = waitingCount;
    this.totalProgress = totalProgress;
  }

  public final int getActiveCount() {
    return activeCount;
  }

  public final int getWaitingCount() {
    return waitingCount;
  }

  @Override
  public int hashCode() {
    // Combines activeCount, then waitingCount, then totalProgress with multiplier 31;
    // Float.hashCode uses the float's bit pattern, in line with the Float.compare test in equals.
    return Float.hashCode(totalProgress) + (Integer.hashCode(waitingCount) + Integer.hashCode(activeCount) * 31) * 31;
  }

  @Override
  public String toString() {
    return PathHttpHelpers.buildMixed(this.activeCount, this.waitingCount, "CachingSummary(activeCount=", ", waitingCount=", ", totalProgress=").append(this.totalProgress).append(")").toString();
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof CachingSummary)) {
      return false;
    }
    CachingSummary that = (CachingSummary) other;
    if (this.activeCount != that.activeCount) {
      return false;
    }
    if (this.waitingCount != that.waitingCount) {
      return false;
    }
    // Float.compare is used instead of != so that NaN equals NaN and 0.0f differs from -0.0f,
    // keeping equals consistent with hashCode.
    if (Float.compare(this.totalProgress, that.totalProgress) != 0) {
      return false;
    }
    return true;
  }
}
