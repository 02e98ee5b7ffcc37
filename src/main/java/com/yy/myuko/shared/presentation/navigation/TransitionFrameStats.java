/*
 * Tracks frames during a transition. It is built with a start time and fed onFrame once per frame,
 * using times on the same clock. summary then reports the frame count, the delay to the first
 * frame, the largest gap between consecutive frames and the elapsed time.
 */
package com.yy.myuko.shared.presentation.navigation;

import androidx.compose.runtime.internal.StabilityInferred;


@StabilityInferred(
   parameters = 0
)
public final class TransitionFrameStats {
   private final long startMillis;
   private int frames;
   private long firstFrameMillis;
   private long maxGapMillis;
   private long lastFrameAt;

   public TransitionFrameStats(long startMillis) {
      this.startMillis = startMillis;
      this.firstFrameMillis = -1L;
      this.lastFrameAt = -1L;
   }

   public final int getFrames() {
      return this.frames;
   }

   public final long getMaxGapMillis() {
      return this.maxGapMillis;
   }

   /**
    * For example, a start of 1000 and frames at 1016, 1033 and 1080 give firstFrameMs 16 and gaps
    * of 17 and 47, so maxGap is 47.
    */
   public final void onFrame(long now) {
      if (this.lastFrameAt < 0L) {
         this.firstFrameMillis = now - this.startMillis;
      } else {
         this.maxGapMillis = Math.max(this.maxGapMillis, now - this.lastFrameAt);
      }

      this.lastFrameAt = now;
      this.frames++;
   }

   /**
    * With no frames yet, firstFrameMs prints -1 and maxFrameGapMs prints 0.
    */
   public final String summary(long now) {
      long wallMillis = now - this.startMillis;
      StringBuilder builder = new StringBuilder("frames=").append(this.frames).append(" firstFrameMs=").append(this.firstFrameMillis);
      builder.append(" maxFrameGapMs=").append(this.maxGapMillis).append(" wallMs=");
      return builder.append(wallMillis).toString();
   }
}
