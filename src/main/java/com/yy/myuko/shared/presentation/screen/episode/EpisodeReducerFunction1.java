/*
 * A single Function1 class stands in for many one-argument callbacks used around the episode view
 * model. Each instance fixes one captured object and a kind number at construction. invoke casts
 * the captured object and its own argument to the types that kind expects, then returns whatever
 * the chosen static helper returns. Most kinds take an EpisodeState.Active, and kinds 21 and 22
 * accept any EpisodeState. The last branch instead takes a CompletableDeferred and a Boolean.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import com.yy.myuko.shared.domain.episode.model.EpisodeItemLikeStatus;
import com.yy.myuko.shared.domain.favorite.model.FavoriteChange;
import com.yy.myuko.shared.presentation.screen.episode.engagement.EpisodeItemEngagementUiState;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CompletableDeferred;

// Shared lambda implementation; kind selects which reducer runs with the captured value.
public final class EpisodeReducerFunction1 implements Function1 {
   /**
    * Values 0 through 22 select a named case. Any other value, not only 23, falls to the default
    * branch, which expects a CompletableDeferred and a Boolean.
    */
   public final int kind;
   /**
    * Must already be the exact type the chosen kind casts to, for example EpisodeAction.Load for
    * kind 21. A mismatch surfaces as a ClassCastException only when invoke runs, not at
    * construction.
    */
   public final Object captured;

   /**
    * The parameter order (captured, kind) differs from the order in which the fields are declared.
    */
   public EpisodeReducerFunction1(Object captured, int kind) {
      this.kind = kind;
      this.captured = captured;
   }

   @Override
   public final Object invoke(Object p1) {
      // Both the captured value and p1 are cast inside each case, so the caller must pair the kind
      // with matching types for both.
      switch (this.kind) {
         case 0:
            return EpisodeViewModel$activeBusinessSpec$1$1.invoke$lambda$0$consumePendingCast((EpisodeAction.InternalCastLoginSucceeded)this.captured, (EpisodeState.Active)p1);
         case 1:
            return EpisodeViewModel$activeBusinessSpec$1$100.invoke$lambda$0$selectDanmakuReason((EpisodeAction.SelectDanmakuReportReason)this.captured, (EpisodeState.Active)p1);
         case 2:
            return EpisodeViewModel$activeBusinessSpec$1$101.invoke$lambda$0$applyChangeDanmakuReportDetail((EpisodeAction.ChangeDanmakuReportDetail)this.captured, (EpisodeState.Active)p1);
         case 3:
            return EpisodeViewModel$activeBusinessSpec$1$102.invoke$lambda$0$applyChangeDanmakuReportBlockUser((EpisodeAction.ChangeDanmakuReportBlockUser)this.captured, (EpisodeState.Active)p1);
         case 4:
            return EpisodeViewModel$activeBusinessSpec$1$103.invoke$lambda$0$applyDanmakuReportState((DanmakuReportUiState)this.captured, (EpisodeState.Active)p1);
         case 5:
            return EpisodeViewModel$activeBusinessSpec$1$108.invoke$lambda$0$withSelectedTab((EpisodeAction.SelectTab)this.captured, (EpisodeState.Active)p1);
         case 6:
            return EpisodeViewModel$activeBusinessSpec$1$109.invoke$lambda$0$withAutoPlay((EpisodeAction.SetAutoPlay)this.captured, (EpisodeState.Active)p1);
         case 7:
            return EpisodeViewModel$activeBusinessSpec$1$2.invoke$lambda$0$cancelPendingCastRequest((EpisodeAction.InternalCastLoginDismissed)this.captured, (EpisodeState.Active)p1);
         case 8:
            return EpisodeViewModel$activeBusinessSpec$1$33.invoke$lambda$0$applyVipAdQuotaLoaded((EpisodeAction.VipAdQuotaLoaded)this.captured, (EpisodeState.Active)p1);
         case 9:
            return EpisodeViewModel$activeBusinessSpec$1$35.invoke$lambda$0$applyQualityMenuConfigLoaded((EpisodeAction.QualityMenuConfigLoaded)this.captured, (EpisodeState.Active)p1);
         case 10:
            return EpisodeViewModel$activeBusinessSpec$1$36.invoke$lambda$0$applySetRecommendations((EpisodeAction.SetRecommendations)this.captured, (EpisodeState.Active)p1);
         case 11:
            // Kind 11 belongs to the same EpisodeViewModel$activeBusinessSpec$1$4$1 group whose
            // clearCastRequest is kind 14 of EpisodeStateSelectorFunction1 and whose
            // dispatchCastLoginDismissed is kind 1 of ThunkFunction0.
            return EpisodeViewModel$activeBusinessSpec$1$4$1.invoke$lambda$0$withCastRequest((EpisodeCastRequest)this.captured, (EpisodeState.Active)p1);
         case 12:
            return EpisodeViewModel$activeBusinessSpec$1$81.invoke$lambda$0$applyRemoteDetail((EpisodeAction.MergeRemoteDetail)this.captured, (EpisodeState.Active)p1);
         case 13:
            return EpisodeViewModel$activeBusinessSpec$1$85.invoke$lambda$0$applyFavoriteChange((FavoriteChange)this.captured, (EpisodeState.Active)p1);
         case 14:
            // Kind 14 calls applyLikeError in the ...$89 group with only a LikeUiState. Kind 5 of
            // EpisodeStateCombinerFunction1 calls applyLikeResult in the same group with a
            // LikeStatus as well.
            return EpisodeViewModel$activeBusinessSpec$1$89.invoke$lambda$2$applyLikeError((LikeUiState)this.captured, (EpisodeState.Active)p1);
         case 15:
            return EpisodeViewModel$activeBusinessSpec$1$90.invoke$lambda$0$withEpisodeItemLikeStates((EpisodeItemEngagementUiState)this.captured, (EpisodeState.Active)p1);
         case 16:
            return EpisodeViewModel$activeBusinessSpec$1$91.invoke$lambda$0$applyToggleLikeResult((EpisodeItemLikeStatus)this.captured, (EpisodeState.Active)p1);
         case 17:
            return EpisodeViewModel$activeBusinessSpec$1$92.invoke$lambda$0$applyToggleFavoriteError((FavoriteUiState)this.captured, (EpisodeState.Active)p1);
         case 18:
            return EpisodeViewModel$activeBusinessSpec$1$95$2$1.invoke$lambda$4$clearMatchingInputRequest((DanmakuInputRequest)this.captured, (EpisodeState.Active)p1);
         case 19:
            return EpisodeViewModel$activeBusinessSpec$1$98.invoke$lambda$0$openDanmakuReport((EpisodeAction.OpenDanmakuReport)this.captured, (EpisodeState.Active)p1);
         case 20:
            return EpisodeViewModel$activeDanmakuSessionSpec$1$36.invoke$lambda$0$markDanmakuPlaybackStarted((EpisodeAction.InternalMarkDanmakuPlaybackStarted)this.captured, (EpisodeState.Active)p1);
         case 21:
            // Kinds 21 and 22 cast p1 only to EpisodeState, so they can run on any state. Every
            // earlier kind requires EpisodeState.Active.
            return EpisodeViewModel$anyStateSpec$1$1.invoke$lambda$0$resolveActiveOnLoad((EpisodeAction.Load)this.captured, (EpisodeState)p1);
         case 22:
            return EpisodeViewModel$anyStateSpec$1$3.invoke$lambda$0$applyScreenActive((EpisodeAction.ChangeScreenActive)this.captured, (EpisodeState)p1);
         default:
            // Reached by any kind outside 0–22, so a mistyped kind usually fails here with a
            // ClassCastException on the captured value.
            return EpisodeViewModel$seekToForSkip$2.invoke$lambda$0$completeDeferred((CompletableDeferred)this.captured, (Boolean)p1);
      }
   }
}
