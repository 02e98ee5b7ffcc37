/*
 * Immutable pair of a playback position and a duration, both in milliseconds, with value-based
 * equals, hashCode and toString. Neither constructor argument is checked, so a position larger
 * than the duration, or negative values, are kept as given.
 */
package com.yy.myuko.shared.domain.playback.usecase;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.MediaUtils;

@StabilityInferred(parameters = 1)
public final class ContinueWatchingPosition {
  private final long positionMs;
  private final long durationMs;

  public ContinueWatchingPosition(long positionMs, long durationMs) {
    this.positionMs = positionMs;
    this.durationMs = durationMs;
  }

  public final long getDurationMs() {
    return this.durationMs;
  }

  public final long getPositionMs() {
    return this.positionMs;
  }

  public int hashCode() {
    // Weights the position hash by 31 and adds the duration hash, so swapping the two values
    // usually changes the result while staying consistent with equals.
    return Long.hashCode(this.durationMs) + (Long.hashCode(this.positionMs) * 0x1F);
  }

  @Override
  public String toString() {
    return "ContinueWatchingPosition(positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ")";
  }

  @Override
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    }
    if(!(other instanceof ContinueWatchingPosition)) {
      return false;
    }
    if(this.positionMs != ((ContinueWatchingPosition)other).positionMs) {
      return false;
    }
    return this.durationMs == ((ContinueWatchingPosition)other).durationMs;
  }
}
