/*
 * Two-capture counterpart of EpisodeReducerFunction1. Each instance fixes two objects and a kind,
 * and invoke passes first, second and its own argument, in that order, to the helper that kind
 * selects, returning its result. Kind 1 is the only case whose argument is a MediampPlayer rather
 * than an EpisodeState.Active.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import com.yy.myuko.shared.domain.episode.model.LikeStatus;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.tallator.mediamp.MediampPlayer;

// Shared lambda implementation; kind selects which call runs with the two captured values.
public final class EpisodeStateCombinerFunction1 implements Function1 {
   public final int kind;
   public final Object first;
   public final Object second;

   /**
    * The order of first and second matters, because each case casts them to different types.
    */
   public EpisodeStateCombinerFunction1(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (this.kind) {
         case 0:
            return EpisodeViewModel$activeBusinessSpec$1$26$2$1.invoke$lambda$1$withStyleTags((VideoDetailState.Success)this.first, (List)this.second, (EpisodeState.Active)p1);
         case 1:
            // Kind 1 captures the view model and a PlaybackState.Playing and takes the player as
            // its argument. Like EpisodeStateSelectorFunction1 kinds 15 and 16, it calls into the
            // ...$53 group.
            return EpisodeViewModel$activeBusinessSpec$1$53.invoke$lambda$1$isPlayerBoundToPlayback((EpisodeViewModel)this.first, (PlaybackState.Playing)this.second, (MediampPlayer)p1);
         case 2:
            // Kinds 2 and 3 use the same ...$72 group and both capture an EpisodeSelection second.
            // They differ in first: a VideoDetailState.Error here, a String in kind 3.
            return EpisodeViewModel$activeBusinessSpec$1$72.invoke$lambda$2$withDetailLoadingFromError((VideoDetailState.Error)this.first, (EpisodeSelection)this.second, (EpisodeState.Active)p1);
         case 3:
            return EpisodeViewModel$activeBusinessSpec$1$72.invoke$lambda$2$withDetailLoading((String)this.first, (EpisodeSelection)this.second, (EpisodeState.Active)p1);
         case 4:
            return EpisodeViewModel$activeBusinessSpec$1$73.invoke$lambda$2$withPlayCatalogLoading((PlayCatalogState.Loading)this.first, (EpisodeSelection)this.second, (EpisodeState.Active)p1);
         case 5:
            return EpisodeViewModel$activeBusinessSpec$1$89.invoke$lambda$0$applyLikeResult((LikeStatus)this.first, (LikeUiState)this.second, (EpisodeState.Active)p1);
         default:
            // Any kind other than 0–5 reaches this branch.
            return EpisodeViewModel$activeBusinessSpec$1$93.invoke$lambda$1$applyDanmakuInputRequest((EpisodeAction.RequestOpenDanmakuInput)this.first, (DanmakuInputIdentity)this.second, (EpisodeState.Active)p1);
      }
   }
}
