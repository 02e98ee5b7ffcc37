/*
 * Closed set of watch states for an episode, built by the from method on the companion. Completed
 * and Unwatched are single shared instances with fixed hash codes and name-only toString.
 * InProgress is the only state that carries data, the position it was built from.
 */
package com.yy.myuko.shared.domain.playback.model;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.PipPlatformHelpers;

public interface EpisodeWatchStatus {
  Companion COMPANION = Companion.$$INSTANCE;

  final class Companion {
    static final Companion $$INSTANCE = new Companion();

    private Companion() {}

    /**
     * Checks run in order. A position of zero or below, negative included, is Unwatched even when
     * a duration is known. A duration of zero or below counts as unknown, so any positive position
     * then gives InProgress and never Completed. The double division avoids integer division,
     * which would drop 57000/60000 to 0. With a 60000 ms duration, 57000 is Completed, 56999 is
     * InProgress(56999), and 70000, past the end, is also Completed.
     */
    public final EpisodeWatchStatus from(long positionMs, long durationMs) {
      if(positionMs <= 0L) {
        return Unwatched.INSTANCE;
      }
      // At least 95% of a known duration counts as fully watched
      if(durationMs > 0L && (double) positionMs / durationMs >= 0.95) {
        return Completed.INSTANCE;
      }
      return new InProgress(positionMs);
    }
  }

  @StabilityInferred(parameters = 1)
  final class Completed implements EpisodeWatchStatus {
    public static final Completed INSTANCE = new Completed();

    private Completed() {}

    @Override
    public boolean equals(Object other) {
      // Equality is by type, so any Completed instance matches, though the private constructor
      // leaves INSTANCE as the only one.
      return this == other ? true : other instanceof Completed;
    }

    @Override
    public int hashCode() {
      return 1101473752;
    }

    @Override
    public String toString() {
      return "Completed";
    }
  }

  @StabilityInferred(parameters = 1)
  final class InProgress implements EpisodeWatchStatus {
    /**
     * The position as passed to from. It is always positive when from builds the state, though the
     * public constructor does not check this.
     */
    private final long positionMs;

    public InProgress(long positionMs) {
      this.positionMs = positionMs;
    }

    public final long getPositionMs() {
      return this.positionMs;
    }

    @Override
    public String toString() {
      return PipPlatformHelpers.wrapLong(this.positionMs, "InProgress(positionMs=", ")");
    }

    @Override
    public boolean equals(Object other) {
      if(this == other) {
        return true;
      }
      if(!(other instanceof InProgress)) {
        return false;
      }
      return this.positionMs == ((InProgress)other).positionMs;
    }

    @Override
    public int hashCode() {
      return Long.hashCode(this.positionMs);
    }
  }

  @StabilityInferred(parameters = 1)
  final class Unwatched implements EpisodeWatchStatus {
    public static final Unwatched INSTANCE = new Unwatched();

    private Unwatched() {}

    @Override
    public boolean equals(Object other) {
      return this == other ? true : other instanceof Unwatched;
    }

    @Override
    public int hashCode() {
      return 1047203458;
    }

    @Override
    public String toString() {
      return "Unwatched";
    }
  }
}
