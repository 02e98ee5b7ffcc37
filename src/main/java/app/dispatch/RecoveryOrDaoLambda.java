/*
 * A single-argument callback that holds two objects, an int and two longs, and feeds them, with
 * its argument, into one of two calls. Kind 0 runs a playback network recovery retry, with an
 * EpisodeState.Active argument. Kind 1 runs a video download query, with a SQLiteConnection
 * argument. Each constructor fixes kind and what first and second hold, so the casts in invoke
 * succeed only for the pairing that constructor made.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.PlaybackNetworkRecoveryCredential;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.PlaybackNetworkRecoveryRetryKt;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

public final class RecoveryOrDaoLambda
   implements Function1 {
   public final int kind;
   /**
    * Holds a Flow for kind 0 and a String id for kind 1.
    */
   public final Object first;
   /**
    * Holds a PlaybackNetworkRecoveryCredential for kind 0 and a String title for kind 1.
    */
   public final Object second;
   public final int retries;
   public final long timeoutMillis;
   public final long intervalMillis;

   /**
    * The kind 1 constructor stores the two Strings in first and second, in that order.
    */
   public RecoveryOrDaoLambda(long timeoutMillis, long intervalMillis, int retries, String id, String title) {
      this.kind = 1;
      this.first = id;
      this.second = title;
      this.retries = retries;
      this.timeoutMillis = timeoutMillis;
      this.intervalMillis = intervalMillis;
   }

   public RecoveryOrDaoLambda(Flow flow, PlaybackNetworkRecoveryCredential credential, long timeoutMillis, long intervalMillis, int retries) {
      this.kind = 0;
      this.first = flow;
      this.second = credential;
      this.timeoutMillis = timeoutMillis;
      this.intervalMillis = intervalMillis;
      this.retries = retries;
   }

   @Override
   public final Object invoke(Object p1) {
      Object dto;
      switch (this.kind) {
         case 0:
            dto = PlaybackNetworkRecoveryRetryKt.retryPlaybackRecovery(
               (Flow)this.first,
               (PlaybackNetworkRecoveryCredential)this.second,
               this.timeoutMillis,
               this.intervalMillis,
               this.retries,
               (EpisodeState.Active)p1
            );
            break;
         default:
            // The query takes the int before the two longs, the reverse of the recovery route's
            // order. The captured fields are rearranged here at the call rather than stored
            // differently.
            dto = VideoDownloadDao_Impl.queryVideoDownloads(
               (String)this.first,
               (String)this.second,
               this.retries,
               this.timeoutMillis,
               this.intervalMillis,
               (SQLiteConnection)p1
            );
      }

      return dto;
   }
}
