package com.yy.myuko.shared.domain.episode.model;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.HashCombiner;
import app.dispatch.MultiListener;

@StabilityInferred(parameters = 1)
public final class EpisodeItemLikeStatus {

  private final int episodeNum;

  private final boolean isLiked;

  private final int likeCount;

  public EpisodeItemLikeStatus(int episodeNum, boolean isLiked, int likeCount) {
    this.episodeNum = episodeNum;
    this.isLiked = isLiked;
    this.likeCount = likeCount;
  }

  public final int getEpisodeNum() {
    return episodeNum;
  }

  public final int getLikeCount() {
    return likeCount;
  }

  @Override
  public int hashCode() {
    // Built from the same three fields equals checks, keeping equal instances on equal hashes.
    return Integer.hashCode(likeCount) + HashCombiner.combineHash(Integer.hashCode(episodeNum) * 31, 31, isLiked);
  }

  public final boolean isLiked() {
    return isLiked;
  }

  @Override
  public String toString() {
    return MultiListener.appendIntString(this.likeCount, new StringBuilder("EpisodeItemLikeStatus(episodeNum=").append(this.episodeNum).append(", isLiked=").append(this.isLiked).append(", likeCount="), ")");
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof EpisodeItemLikeStatus)) {
      return false;
    }
    EpisodeItemLikeStatus that = (EpisodeItemLikeStatus) other;
    // A matching episode number alone is not enough; the like flag and count must match too.
    if (this.episodeNum != that.episodeNum) {
      return false;
    }
    if (this.isLiked != that.isLiked) {
      return false;
    }
    if (this.likeCount != that.likeCount) {
      return false;
    }
    return true;
  }
}
