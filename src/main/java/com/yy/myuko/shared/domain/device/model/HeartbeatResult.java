/*
 * Immutable value holding a long serverTime and an int onlineCount with value equality, so two
 * results with identical numbers compare equal.
 */
package com.yy.myuko.shared.domain.device.model;

import androidx.compose.runtime.internal.StabilityInferred;

/** 心跳结果 */
@StabilityInferred(parameters = 1)
public final class HeartbeatResult {
  private final long serverTime;
  private final int onlineCount;

  public HeartbeatResult(long serverTime, int onlineCount) {
    super();

    this.serverTime = serverTime;
    this.onlineCount = onlineCount;
  }

  public String toString() {
    return "HeartbeatResult(serverTime=" + serverTime + ", onlineCount=" + onlineCount + ")";
  }

  @Override
  public int hashCode() {
    // Combines the Long.hashCode of serverTime with onlineCount using the usual multiplier of 31:
    // serverTime 0 and onlineCount 5 give 0 * 31 + 5 = 5.
    int result = Long.hashCode(serverTime);
    result = result * 31 + Integer.hashCode(onlineCount);
    return result;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof HeartbeatResult)) return false;
    HeartbeatResult that = (HeartbeatResult) other;
    if (this.serverTime != that.serverTime) return false;
    if (this.onlineCount != that.onlineCount) return false;
    return true;
  }

}
