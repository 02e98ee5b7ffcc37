/*
 * Zero-argument callbacks that each capture two values and run the helper their kind selects,
 * returning its result. Kind 0 goes to EpisodeScreenKt with a memo and a ScreenMode. The other
 * kinds call into EpisodeViewModel helpers, with the view model as one of the captured values.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import com.freeletics.flowredux2.State;

import kotlin.jvm.functions.Function0;

// Shared lambda implementation; kind selects which call runs with the captured values.
public final class ThunkFunction0 implements Function0 {
   public final int kind;
   public final Object first;
   public final Object second;

   public ThunkFunction0(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // Only kind 0 calls outside EpisodeViewModel. first must be the RenderedScreenModeMemo
            // and second the ScreenMode.
            return EpisodeScreenKt.recordRenderedScreenMode((RenderedScreenModeMemo)this.first, (ScreenMode)this.second);
         case 1:
            // Here the view model is second, while in the default branch it is first, so argument
            // order depends on the kind.
            return EpisodeViewModel$activeBusinessSpec$1$4$1.invoke$lambda$1$dispatchCastLoginDismissed((EpisodeCastRequest)this.first, (EpisodeViewModel)this.second);
         default:
            // Every kind other than 0 and 1 lands here, with the view model first and a flowredux2
            // State second.
            return EpisodeViewModel$activeBusinessSpec$1$70$1.invoke$lambda$7$releasePlayersExceptActive((EpisodeViewModel)this.first, (State)this.second);
      }
   }
}
