/*
 * Outcome of a skip check during playback. It is either no action, a reset of an invalid
 * configuration, or a skip of the intro or the outro to a target position in milliseconds. None
 * and ResetInvalidConfiguration carry no data. Each is a single instance created in a static
 * initializer behind a private constructor, with a fixed hash code. SkipIntro and SkipOutro
 * compare only their target. Because equals also checks the class, a SkipIntro and a SkipOutro
 * with the same target are not equal, although they hash alike.
 */
package com.yy.myuko.shared.domain.playback.model;

import androidx.compose.runtime.internal.StabilityInferred;


public interface SkipPlaybackDecision {
  @StabilityInferred(parameters = 1)
  public static final class ResetInvalidConfiguration implements SkipPlaybackDecision {
    public static final ResetInvalidConfiguration INSTANCE;

    static {
      INSTANCE = new ResetInvalidConfiguration();
    }

    private ResetInvalidConfiguration() {}

    @Override
    public boolean equals(Object other) {
      return this == other ? true : other instanceof ResetInvalidConfiguration;
    }

    @Override
    public int hashCode() {
      return -1884709749;
    }

    @Override
    public String toString() {
      return "ResetInvalidConfiguration";
    }
  }

  @StabilityInferred(parameters = 1)
  public static final class None implements SkipPlaybackDecision {
    public static final None INSTANCE;

    static {
      INSTANCE = new None();
    }

    private None() {}

    @Override
    public boolean equals(Object other) {
      return this == other ? true : other instanceof None;
    }

    @Override
    public int hashCode() {
      return 1177871035;
    }

    @Override
    public String toString() {
      return "None";
    }
  }

  @StabilityInferred(parameters = 1)
  public static final class SkipIntro implements SkipPlaybackDecision {
    private final long targetPositionMillis;

    public SkipIntro(long targetPositionMillis) {
      this.targetPositionMillis = targetPositionMillis;
    }

    public final long getTargetPositionMillis() {
      return this.targetPositionMillis;
    }

    /**
     * Hashes the target alone, which matches equals. For example, SkipIntro(90000) and a second
     * SkipIntro(90000) are equal and share a hash.
     */
    public int hashCode() {
      return Long.hashCode(this.targetPositionMillis);
    }

    @Override
    public String toString() {
      return "SkipIntro(targetPositionMillis=" + this.targetPositionMillis + ")";
    }

    @Override
    public boolean equals(Object other) {
      if(this == other) {
        return true;
      }
      if(!(other instanceof SkipIntro)) {
        return false;
      }
      return this.targetPositionMillis == ((SkipIntro)other).targetPositionMillis;
    }
  }

  @StabilityInferred(parameters = 1)
  public static final class SkipOutro implements SkipPlaybackDecision {
    private final long targetPositionMillis;

    public SkipOutro(long targetPositionMillis) {
      this.targetPositionMillis = targetPositionMillis;
    }

    public final long getTargetPositionMillis() {
      return this.targetPositionMillis;
    }

    public int hashCode() {
      return Long.hashCode(this.targetPositionMillis);
    }

    @Override
    public String toString() {
      return "SkipOutro(targetPositionMillis=" + this.targetPositionMillis + ")";
    }

    @Override
    public boolean equals(Object other) {
      if(this == other) {
        return true;
      }
      if(!(other instanceof SkipOutro)) {
        return false;
      }
      return this.targetPositionMillis == ((SkipOutro)other).targetPositionMillis;
    }
  }

}
