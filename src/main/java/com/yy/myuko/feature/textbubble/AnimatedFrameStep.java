/*
 * Immutable value for one step of frame playback: the frame index to draw, how many loops have
 * completed, and whether playback has finished. Equality and hashing cover all three fields, and
 * no getter or method derives anything further.
 */
package com.yy.myuko.feature.textbubble;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 绘制帧推进步骤。
 */
@StabilityInferred(parameters = 1)
public final class AnimatedFrameStep {

  /** 绘制帧序号 */
  private final int frameIndex;
  /** 累计完成的循环次数 */
  private final int completedLoops;
  /** 是否已播完 */
  private final boolean isFinished;

  /**
   * No checks on the arguments; negative indices or loop counts are stored as given.
   */
  public AnimatedFrameStep(final int frameIndex, final int completedLoops, final boolean isFinished) {
    this.frameIndex = frameIndex;
    this.completedLoops = completedLoops;
    this.isFinished = isFinished;
  }

  public final int getCompletedLoops() {
    return this.completedLoops;
  }

  public final int getFrameIndex() {
    return this.frameIndex;
  }

  @Override
  public int hashCode() {
    int result = Integer.hashCode(this.frameIndex);
    result = (result * 31) + Integer.hashCode(this.completedLoops);
    // Boolean.hashCode gives 1231 for true and 1237 for false; for example (2,1,true) gives
    // (2*31+1)*31+1231 = 3184.
    return Boolean.hashCode(this.isFinished) + (result * 31);
  }

  public final boolean isFinished() {
    return this.isFinished;
  }

  @Override
  public String toString() {
    return "AnimatedFrameStep(frameIndex=" +
      this.frameIndex +
      ", completedLoops=" +
      this.completedLoops +
      ", isFinished=" +
      this.isFinished +
      ')';
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof AnimatedFrameStep)) {
      return false;
    } else {
      AnimatedFrameStep step = (AnimatedFrameStep) other;
      // Fields are compared in declaration order, and the first mismatch returns false.
      if (this.frameIndex != step.frameIndex) {
        return false;
      } else if (this.completedLoops != step.completedLoops) {
        return false;
      } else {
        return this.isFinished == step.isFinished;
      }
    }
  }
}
