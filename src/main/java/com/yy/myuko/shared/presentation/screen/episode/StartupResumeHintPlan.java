/*
 * Three shown implementations express how playback should resume at start-up: None, FromHistory,
 * and Known with an explicit position in milliseconds. None and FromHistory are singletons reached
 * through INSTANCE. Known is compared by its position. Each equals method requires the other
 * object to be the same case, so a None never equals a FromHistory.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import androidx.compose.runtime.internal.StabilityInferred;

public interface StartupResumeHintPlan {
   @StabilityInferred(
      parameters = 1
   )
   public static final class FromHistory implements StartupResumeHintPlan {
      /**
       * The private constructor makes INSTANCE the only way to obtain a FromHistory.
       */
      public static final StartupResumeHintPlan.FromHistory INSTANCE = new StartupResumeHintPlan.FromHistory();

      private FromHistory() {
      }

      @Override
      public String toString() {
         return "FromHistory";
      }

      @Override
      public boolean equals(Object other) {
         // Any two FromHistory objects are equal, which is consistent with the fixed hash code
         // below.
         if (this == other) {
            return true;
         } else if (!(other instanceof StartupResumeHintPlan.FromHistory)) {
            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         // A fixed constant, so every FromHistory hashes alike; the particular value carries no
         // meaning here.
         return 52699374;
      }
   }

   @StabilityInferred(
      parameters = 1
   )
   public static final class Known implements StartupResumeHintPlan {
      /**
       * Stored without validation, so zero or negative positions are kept as given.
       */
      private final long positionMs;

      public Known(long positionMs) {
         this.positionMs = positionMs;
      }

      public final long getPositionMs() {
         return this.positionMs;
      }

      @Override
      public String toString() {
         return "Known(positionMs=" + this.positionMs + ")";
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof StartupResumeHintPlan.Known)) {
            return false;
         } else {
            StartupResumeHintPlan.Known known = (StartupResumeHintPlan.Known)other;
            // Only positionMs is compared, so Known(0) equals any other Known(0).
            return this.positionMs == known.positionMs;
         }
      }

      @Override
      public int hashCode() {
         // Long.hashCode folds the high and low 32 bits with XOR, so small non-negative positions
         // such as 5000 hash to themselves.
         return Long.hashCode(this.positionMs);
      }
   }

   @StabilityInferred(
      parameters = 1
   )
   public static final class None implements StartupResumeHintPlan {
      public static final StartupResumeHintPlan.None INSTANCE = new StartupResumeHintPlan.None();

      private None() {
      }

      @Override
      public String toString() {
         return "None";
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof StartupResumeHintPlan.None)) {
            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         // As with FromHistory, a fixed constant makes all None values hash alike.
         return -739334060;
      }
   }
}
