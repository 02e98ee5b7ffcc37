/*
 * Lists the errors for blocked-word input as four types under one interface. Duplicate and
 * EmptyInput carry no data and each exists as a single shared instance, while TooLong and
 * LimitReached carry the int limit that applies. All four compare by value, so callers can match
 * them with equals or instanceof and read the limit from the getter.
 */
package com.yy.myuko.shared.domain.danmaku.error;

import androidx.compose.runtime.internal.StabilityInferred;

/** 过滤词库错误 */
public interface DanmakuBlockedWordsError {
  @StabilityInferred(parameters = 1)
  final class Duplicate implements DanmakuBlockedWordsError {
    public static final Duplicate INSTANCE = new Duplicate();

    /**
     * The constructor is private, so INSTANCE is the only Duplicate; equals still accepts any
     * Duplicate via instanceof, and the fixed hashCode stays consistent with that.
     */
    private Duplicate() {
    }

    public String toString() {
      return "Duplicate";
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof Duplicate)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return 151257729;
    }
  }

  @StabilityInferred(parameters = 1)
  final class EmptyInput implements DanmakuBlockedWordsError {
    public static final EmptyInput INSTANCE = new EmptyInput();

    /**
     * Same singleton pattern as Duplicate: one instance, a constant hash and equality by type
     * alone.
     */
    private EmptyInput() {
    }

    public String toString() {
      return "EmptyInput";
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof EmptyInput)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return 716776391;
    }
  }

  /** 输入验证错误 */
  @StabilityInferred(parameters = 1)
  final class TooLong implements DanmakuBlockedWordsError {
    private final int maxLength;

    public TooLong(int maxLength) {
      super();

      this.maxLength = maxLength;
    }

    public final int getMaxLength() {
      return maxLength;
    }

    public String toString() {
      return "TooLong(maxLength=" + maxLength + ")";
    }

    @Override
    public int hashCode() {
      return Integer.hashCode(maxLength);
    }

    /**
     * Equal only when maxLength matches: TooLong(20) equals TooLong(20) but not TooLong(30), and
     * Integer.hashCode makes their hashes 20 and 30.
     */
    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof TooLong)) return false;
      TooLong that = (TooLong) other;
      if (this.maxLength != that.maxLength) return false;
      return true;
    }
  }

  @StabilityInferred(parameters = 1)
  final class LimitReached implements DanmakuBlockedWordsError {
    private final int maxCount;

    public LimitReached(int maxCount) {
      super();

      this.maxCount = maxCount;
    }

    public final int getMaxCount() {
      return maxCount;
    }

    public String toString() {
      return "LimitReached(maxCount=" + maxCount + ")";
    }

    @Override
    public int hashCode() {
      return Integer.hashCode(maxCount);
    }

    /**
     * Equality rests on maxCount alone, matching hashCode, which returns maxCount itself.
     */
    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof LimitReached)) return false;
      LimitReached that = (LimitReached) other;
      if (this.maxCount != that.maxCount) return false;
      return true;
    }
  }

}
