/*
 * Immutable result of a comment like vote: a vote status code and the latest like count, with
 * equality and hashing over both.
 */
package com.yy.myuko.shared.domain.comment.repository;

import androidx.compose.runtime.internal.StabilityInferred;


/**
 * Domain 层：评论点赞投票结果。
 *
 * @property voteStatus 投票状态码
 * @property likeCount  最新点赞数
 */
@StabilityInferred(parameters = 1)
public final class CommentLikeResult {
   private final int voteStatus;
   private final long likeCount;

   public CommentLikeResult(int voteStatus, long likeCount) {
      this.voteStatus = voteStatus;
      this.likeCount = likeCount;
   }

   public final int getVoteStatus() {
      return voteStatus;
   }

   @Override
   public String toString() {
      // Gives text such as CommentLikeResult(voteStatus=1, likeCount=5).
      return new StringBuilder("CommentLikeResult(voteStatus=").append(voteStatus).append(", likeCount=").append(likeCount)
            .append(")").toString();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof CommentLikeResult)) {
         return false;
      }
      CommentLikeResult result = (CommentLikeResult) o;
      // Equal only when both the status code and the count match.
      if (voteStatus != result.voteStatus) {
         return false;
      }
      return likeCount == result.likeCount;
   }

   @Override
   public int hashCode() {
      // Hash is 31 times the status hash plus the count's Long hash; status 1 with count 5 gives
      // 31 + 5 = 36.
      int result = Integer.hashCode(voteStatus) * 31;
      return Long.hashCode(likeCount) + result;
   }
}
