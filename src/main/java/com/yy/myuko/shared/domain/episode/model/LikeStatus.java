/*
 * Immutable pair of a liked flag and a like count, compared and hashed by both fields.
 */
package com.yy.myuko.shared.domain.episode.model;

import androidx.compose.runtime.internal.StabilityInferred;


@StabilityInferred(parameters = 1)
public final class LikeStatus {

  private final boolean isLiked;

  /**
   * Held as a long with no sign or range check.
   */
  private final long likeCount;

  public LikeStatus(boolean isLiked, long likeCount) {
    this.isLiked = isLiked;
    this.likeCount = likeCount;
  }

  public final boolean isLiked() {
    return isLiked;
  }

  public final long getLikeCount() {
    return likeCount;
  }

  @Override
  public String toString() {
    return "LikeStatus(isLiked=" + this.isLiked + ", likeCount=" + this.likeCount + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof LikeStatus)) {
      return false;
    }
    LikeStatus that = (LikeStatus) other;
    if (this.isLiked != that.isLiked) {
      return false;
    }
    if (this.likeCount != that.likeCount) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash is Boolean.hashCode(isLiked) times 31 plus Long.hashCode(likeCount); for example,
    // liked with a count of 0 gives 1231 * 31 = 38161.
    return Long.hashCode(this.likeCount) + Boolean.hashCode(this.isLiked) * 31;
  }
}
