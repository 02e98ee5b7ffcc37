/*
 * Replays one of two pager-related composable calls. It passes the stored PagerState, int value
 * and changed flags together with the Composer and flags the runtime supplies. Variant 0 picks the
 * banner slider effect; any other value picks the pager index sync effect.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.effect.PagerIndexEffectKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;

import kotlin.jvm.functions.Function2;

public final class PagerEffectComposable implements Function2 {
   // Selects which composable is recomposed.
   public final int variant;
   public final PagerState pagerState;
   public final int value;
   public final int changed;

   public PagerEffectComposable(PagerState pagerState, int value, int changed, int variant) {
      this.variant = variant;
      this.pagerState = pagerState;
      this.value = value;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      // The casts run once, before the switch, so a wrong argument type fails the same way
      // whichever branch would have run.
      int variant = this.variant;
      Composer composer = (Composer)composerArg;
      int flags = (Integer)flagsArg;
      switch(variant) {
      case 0:
         return BannerImageSliderKt.recomposePreventIntOverflowEffect(this.pagerState, this.value, this.changed, composer, flags);
      default:
         return PagerIndexEffectKt.updateSyncPagerIndexEffect(this.pagerState, this.value, this.changed, composer, flags);
      }
   }
}
