/*
 * Immutable pixel insets for a text bubble, with getHorizontal and getVertical summing the
 * opposite sides; equality and hashing cover all four sides.
 */
package com.yy.myuko.feature.textbubble;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 文字气泡的内边距（像素）。
 */
@StabilityInferred(parameters = 1)
public final class TextBubblePixelInsets {

  private final int left;
  private final int top;
  private final int right;
  /**
   * right and bottom have no getters; they are read only through the sums and the value methods.
   */
  private final int bottom;

  public TextBubblePixelInsets(final int left, final int top, final int right, final int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public final int getHorizontal() {
    // Plain int addition with no overflow check; for example left 8 and right 12 give 20.
    return this.left + this.right;
  }

  public final int getLeft() {
    return this.left;
  }

  public final int getTop() {
    return this.top;
  }

  public final int getVertical() {
    // Same rule as getHorizontal; for example top 4 and bottom 6 give 10.
    return this.top + this.bottom;
  }

  @Override
  public int hashCode() {
    int result = Integer.hashCode(this.left);
    result = (result * 31) + Integer.hashCode(this.top);
    result = (result * 31) + Integer.hashCode(this.right);
    // Hash chain with multiplier 31; for example (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
    return Integer.hashCode(this.bottom) + (result * 31);
  }

  @Override
  public String toString() {
    return "TextBubblePixelInsets(left=" +
      this.left +
      ", top=" +
      this.top +
      ", right=" +
      this.right +
      ", bottom=" +
      this.bottom +
      ')';
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof TextBubblePixelInsets)) {
      return false;
    } else {
      TextBubblePixelInsets insets = (TextBubblePixelInsets) other;
      if (this.left != insets.left) {
        return false;
      } else if (this.top != insets.top) {
        return false;
      } else if (this.right != insets.right) {
        return false;
      } else {
        return this.bottom == insets.bottom;
      }
    }
  }
}
