/*
 * Immutable value pairing an auto-reopen attempt number with a total, with equality and hashing
 * over both fields. EpisodeCopy.autoReopenPending takes the same two ints to build its retry
 * message.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class PlaybackAutoReopenPending {
   private final int attempt;
   private final int total;

   /**
    * Both values are stored as given, with no check that they are positive or that attempt ≤
    * total.
    */
   public PlaybackAutoReopenPending(int attempt, int total) {
      this.attempt = attempt;
      this.total = total;
   }

   public final int getAttempt() {
      return this.attempt;
   }

   public final int getTotal() {
      return this.total;
   }

   @Override
   public String toString() {
      return "PlaybackAutoReopenPending(attempt=" + this.attempt + ", total=" + this.total + ")";
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlaybackAutoReopenPending)) {
         return false;
      } else {
         PlaybackAutoReopenPending pending = (PlaybackAutoReopenPending)other;
         if (this.attempt != pending.attempt) {
            return false;
         } else {
            return this.total == pending.total;
         }
      }
   }

   @Override
   public int hashCode() {
      // Integer.hashCode returns the value itself, so the hash is 31·attempt + total. For example,
      // (1, 3) gives 34, and so does (0, 34); equals still tells them apart.
      return Integer.hashCode(this.attempt) * 31 + Integer.hashCode(this.total);
   }
}
