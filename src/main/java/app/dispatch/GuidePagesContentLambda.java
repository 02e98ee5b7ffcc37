/*
 * Wraps a list so it can be passed as a four-argument composable page lambda. invoke unboxes the
 * scope, page index, composer and changed flags, then hands them with the list to one of two
 * targets chosen by kind.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;

import java.util.List;

import kotlin.jvm.functions.Function4;

public final class GuidePagesContentLambda implements Function4 {
   public final int kind;
   public final List banners;

   public GuidePagesContentLambda(List banners, int kind) {
      this.kind = kind;
      this.banners = banners;
   }

   @Override
   public final Object invoke(Object scopeArg, Object pageArg, Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0:
            {
               BoxScope scope = (BoxScope)scopeArg;
               // The page and changed arguments arrive boxed; unboxing a null Integer throws
               // NullPointerException.
               int page = (Integer)pageArg;
               Composer composer = (Composer)composerArg;
               int changed = (Integer)changedArg;
               return HomeBannerKt.a(this.banners, scope, page, composer, changed);
            }
         // Any kind other than 0, not only 1, takes this branch and expects a PagerScope first.
         default:
            {
               PagerScope scope = (PagerScope)scopeArg;
               int page = (Integer)pageArg;
               Composer composer = (Composer)composerArg;
               int changed = (Integer)changedArg;
               return SplashMediaKt.n(this.banners, scope, page, composer, changed);
            }
      }
   }
}
