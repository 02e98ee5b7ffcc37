/*
 * Turns a regex MatchResult into a value using a captured playback gateway and string. The variant
 * selects resolveMatch or rewriteMatch on GarlenexPlaybackGateway. Both receive the gateway, the
 * text and the match in that order.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class PlaybackMatchLambda implements Function1 {
   public final int variant;
   public final GarlenexPlaybackGateway gateway;
   public final String text;

   public PlaybackMatchLambda(GarlenexPlaybackGateway gateway, String text, int variant) {
      this.variant = variant;
      this.gateway = gateway;
      this.text = text;
   }

   @Override
   public final Object invoke(Object p1) {
      // Variant 0 calls resolveMatch. Every other value calls rewriteMatch.
      switch (variant) {
         case 0:
            {
               MatchResult result = (MatchResult) p1;
               return GarlenexPlaybackGateway.resolveMatch(gateway, text, result);
            }
         default:
            {
               MatchResult result = (MatchResult) p1;
               return GarlenexPlaybackGateway.rewriteMatch(gateway, text, result);
            }
      }
   }
}
