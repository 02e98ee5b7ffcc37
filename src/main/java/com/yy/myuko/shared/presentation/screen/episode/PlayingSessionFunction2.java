/*
 * Two-argument check that asks a helper, through the captured view model, whether a
 * PlaybackState.Playing and an ActivePlayerSession belong together, and returns the answer as a
 * Boolean.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import kotlin.jvm.functions.Function2;

// Shared lambda implementation; kind selects which check runs with the captured view model.
public final class PlayingSessionFunction2 implements Function2 {
   public final int kind;
   public final EpisodeViewModel viewModel;

   public PlayingSessionFunction2(EpisodeViewModel viewModel, int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Kind 0 uses the ...$11$2$1 helper and any other kind uses ...$13$2$1, the same two groups
      // whose session flows kinds 4–6 and 8–10 of EpisodeStateSelectorFunction1 read.
      boolean bound;
      switch (this.kind) {
         case 0:
            bound = EpisodeViewModel$activeBusinessSpec$1$11$2$1.invoke$lambda$1$isSessionBoundToPlayback(this.viewModel, (PlaybackState.Playing)p1, (ActivePlayerSession)p2);
            break;
         default:
            bound = EpisodeViewModel$activeBusinessSpec$1$13$2$1.invoke$lambda$1$isSessionBoundToPlayback(this.viewModel, (PlaybackState.Playing)p1, (ActivePlayerSession)p2);
      }

      // The primitive result is boxed to Boolean to fit Function2's Object return type.
      return bound;
   }
}
