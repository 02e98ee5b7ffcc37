/*
 * Models the verdict of a danmaku coin check as one of two types: Allow, a data-less singleton, or
 * Insufficient, which carries an int threshold. Callers branch with instanceof, and for
 * Insufficient they read getThreshold to get the amount.
 */
package com.yy.myuko.shared.domain.danmaku.model;

import androidx.compose.runtime.internal.StabilityInferred;

/** 弹幕币阈值判定结果 */
public interface DanmakuCoinCheckDecision {
  @StabilityInferred(parameters = 1)
  final class Allow implements DanmakuCoinCheckDecision {
    public static final Allow INSTANCE = new Allow();

    /**
     * The constructor is private, so INSTANCE is the only Allow and identity checks agree with
     * equals.
     */
    private Allow() {
    }

    public String toString() {
      return "Allow";
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof Allow)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return -1790122362;
    }
  }

  @StabilityInferred(parameters = 1)
  final class Insufficient implements DanmakuCoinCheckDecision {
    private final int threshold;

    public Insufficient(int threshold) {
      super();

      this.threshold = threshold;
    }

    public final int getThreshold() {
      return threshold;
    }

    public String toString() {
      return "Insufficient(threshold=" + threshold + ")";
    }

    @Override
    public int hashCode() {
      return Integer.hashCode(threshold);
    }

    /**
     * Equal only for the same threshold; hashCode is the threshold itself, so Insufficient(10)
     * hashes to 10.
     */
    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof Insufficient)) return false;
      Insufficient that = (Insufficient) other;
      if (this.threshold != that.threshold) return false;
      return true;
    }
  }

}
