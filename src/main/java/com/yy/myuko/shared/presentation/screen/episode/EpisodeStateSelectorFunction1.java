/*
 * Covers callbacks that need no captured value. An instance holds only its kind, and invoke passes
 * its single argument to the helper that kind selects and returns the result. Three argument types
 * occur: EpisodeState.Active for most kinds, ActivePlayerSession for kinds 4–6 and 8–10, and
 * MediampPlayer for kinds 15 and 16. Since the only field is a final int, one instance per kind
 * can be invoked repeatedly with different arguments.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import kotlin.jvm.functions.Function1;

import org.tallator.mediamp.MediampPlayer;

// Shared lambda implementation; kind selects which call runs on the argument.
public final class EpisodeStateSelectorFunction1 implements Function1 {
   /**
    * 0–24 select named cases. Every other value, including negatives, takes the default branch.
    */
   public final int kind;

   public EpisodeStateSelectorFunction1(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (this.kind) {
         case 0:
            // Kinds 0–3 all call helpers in the same ...$106 group on the Active state, each a
            // different operation.
            return EpisodeViewModel$activeBusinessSpec$1$106.invoke$lambda$0$hideDanmakuReport((EpisodeState.Active)p1);
         case 1:
            return EpisodeViewModel$activeBusinessSpec$1$106.invoke$lambda$0$dismissDanmakuReport((EpisodeState.Active)p1);
         case 2:
            return EpisodeViewModel$activeBusinessSpec$1$106.invoke$lambda$0$withFinishedSubmission((EpisodeState.Active)p1);
         case 3:
            return EpisodeViewModel$activeBusinessSpec$1$106.invoke$lambda$0$closeDanmakuReport((EpisodeState.Active)p1);
         case 4:
            // Kinds 4–6 mirror kinds 8–10 helper for helper, one set in ...$11$2$1 and the other
            // in ...$13$2$1. PlayingSessionFunction2's two kinds call isSessionBoundToPlayback in
            // those same two groups.
            return EpisodeViewModel$activeBusinessSpec$1$11$2$1.invoke$lambda$1$playbackStateFlow((ActivePlayerSession)p1);
         case 5:
            return EpisodeViewModel$activeBusinessSpec$1$11$2$1.invoke$lambda$1$mediaPropertiesFlow((ActivePlayerSession)p1);
         case 6:
            return EpisodeViewModel$activeBusinessSpec$1$11$2$1.invoke$lambda$1$firstFrameRenderedFlow((ActivePlayerSession)p1);
         case 7:
            // Unlike its neighbours in the ...$11$2$1 group, kind 7 takes an EpisodeState.Active,
            // not a session.
            return EpisodeViewModel$activeBusinessSpec$1$11$2$1.invoke$lambda$0$withEmptyErrorLine((EpisodeState.Active)p1);
         case 8:
            return EpisodeViewModel$activeBusinessSpec$1$13$2$1.invoke$lambda$1$playbackStateFlow((ActivePlayerSession)p1);
         case 9:
            return EpisodeViewModel$activeBusinessSpec$1$13$2$1.invoke$lambda$1$mediaPropertiesFlow((ActivePlayerSession)p1);
         case 10:
            return EpisodeViewModel$activeBusinessSpec$1$13$2$1.invoke$lambda$1$firstFrameRenderedFlow((ActivePlayerSession)p1);
         case 11:
            return EpisodeViewModel$activeBusinessSpec$1$26$2$1.invoke$lambda$0$clearPendingStyleTag((EpisodeState.Active)p1);
         case 12:
            return EpisodeViewModel$activeBusinessSpec$1$34.invoke$lambda$0$applyVipAdQuotaLoadFailed((EpisodeState.Active)p1);
         case 13:
            return EpisodeViewModel$activeBusinessSpec$1$37.invoke$lambda$0$applyRecommendationsLoadFailed((EpisodeState.Active)p1);
         case 14:
            return EpisodeViewModel$activeBusinessSpec$1$4$1.invoke$lambda$0$clearCastRequest((EpisodeState.Active)p1);
         case 15:
            // Kinds 15 and 16 take a MediampPlayer.
            return EpisodeViewModel$activeBusinessSpec$1$53.invoke$lambda$0$isFirstFrameRendered((MediampPlayer)p1);
         case 16:
            return EpisodeViewModel$activeBusinessSpec$1$53.invoke$lambda$0$isPlayerInError((MediampPlayer)p1);
         case 17:
            return EpisodeViewModel$activeBusinessSpec$1$7.invoke$lambda$0$resetCastState((EpisodeState.Active)p1);
         case 18:
            return EpisodeViewModel$activeBusinessSpec$1$99.invoke$lambda$0$dismissDanmakuReport((EpisodeState.Active)p1);
         case 19:
            // Kinds 19 onward, including the default, all call into activeDanmakuSessionSpec
            // groups, and kinds 20–23 share the ...$6$1 group.
            return EpisodeViewModel$activeDanmakuSessionSpec$1$4$1.invoke$lambda$0$applyDanmakuSessionState((EpisodeState.Active)p1);
         case 20:
            return EpisodeViewModel$activeDanmakuSessionSpec$1$6$1.invoke$lambda$0$transformDanmakuSessionState((EpisodeState.Active)p1);
         case 21:
            return EpisodeViewModel$activeDanmakuSessionSpec$1$6$1.invoke$lambda$0$reduceDanmakuSessionState((EpisodeState.Active)p1);
         case 22:
            return EpisodeViewModel$activeDanmakuSessionSpec$1$6$1.invoke$lambda$0$mapDanmakuSessionState((EpisodeState.Active)p1);
         case 23:
            return EpisodeViewModel$activeDanmakuSessionSpec$1$6$1.invoke$lambda$0$updateDanmakuSessionState((EpisodeState.Active)p1);
         case 24:
            return EpisodeViewModel$activeDanmakuSessionSpec$1$8$1.invoke$lambda$0$applyDanmakuSessionState((EpisodeState.Active)p1);
         default:
            return EpisodeViewModel$activeDanmakuSessionSpec$1$9.invoke$lambda$0$applyDanmakuSessionState((EpisodeState.Active)p1);
      }
   }
}
