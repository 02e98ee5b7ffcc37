/*
 * Immutable group of four independent booleans named title, episode, badge and rank. Equality,
 * hashing and toString cover all four.
 */
package com.yy.myuko.shared.domain.home.model;

import androidx.compose.runtime.internal.StabilityInferred;


@StabilityInferred(parameters = 1)
public final class VideoModuleDisplayFields {

  private final boolean title;

  private final boolean episode;

  private final boolean badge;

  private final boolean rank;

  /**
   * No defaults are applied, so every caller must supply all four flags.
   */
  public VideoModuleDisplayFields(boolean title, boolean episode, boolean badge, boolean rank) {
    this.title = title;
    this.episode = episode;
    this.badge = badge;
    this.rank = rank;
  }

  public final boolean getBadge() {
    return badge;
  }

  public final boolean getEpisode() {
    return episode;
  }

  public final boolean getRank() {
    return rank;
  }

  public final boolean getTitle() {
    return title;
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes the flags into an array in the order title, episode, badge, rank, so the
    // order affects the result; equal flag sets always give equal hashes.
    return java.util.Objects.hash(this.title, this.episode, this.badge, this.rank);
  }

  @Override
  public String toString() {
    return "VideoModuleDisplayFields(title=" + this.title + ", episode=" + this.episode + ", badge=" + this.badge + ", rank=" + this.rank + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof VideoModuleDisplayFields)) {
      return false;
    }
    VideoModuleDisplayFields that = (VideoModuleDisplayFields) other;
    // The flags are checked in declaration order, and the first mismatch returns false.
    if (this.title != that.title) {
      return false;
    }
    if (this.episode != that.episode) {
      return false;
    }
    if (this.badge != that.badge) {
      return false;
    }
    if (this.rank != that.rank) {
      return false;
    }
    return true;
  }
}
