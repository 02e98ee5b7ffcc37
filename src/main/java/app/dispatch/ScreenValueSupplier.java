/*
 * A zero-argument supplier that returns the result of one of thirty no-argument static functions,
 * chosen by kind. It stores only kind, so instances differ only by that number. Each call runs the
 * target function again rather than caching its result. The targets span the me page, its records
 * tabs, progress slider defaults, a player surface function, membership data defaults, a
 * member-center route serializer and member-center screen parts.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.data.membership.model.MemberBenefitApiData;
import com.yy.myuko.shared.data.membership.model.MemberCapabilitiesApiData;
import com.yy.myuko.shared.data.membership.model.MemberColorTokensApiData;
import com.yy.myuko.shared.presentation.navigation.MemberCenterRouter;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsCardKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsSwitchKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreenKt;

import kotlin.jvm.functions.Function0;

import org.tallator.mediamp.compose.MediampPlayerSurface_androidKt;

public final class ScreenValueSupplier implements Function0 {
   /**
    * 0 to 13 map to me page functions, 14 and 15 to the records tabs, 16 to 18 to progress slider
    * parts, and 19 to the player surface. 20 to 28 map to membership data and member-center items.
    * Any other value, including negatives, returns the tertiary color tokens.
    */
   public final int kind;

   public ScreenValueSupplier(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return MePageKt.mePageHeader();
         case 1:
            return MePageKt.runMePageAction();
         case 2:
            return MePageKt.mePageSettle();
         case 3:
            return MePageKt.runMePageExtraAction();
         case 4:
            return MePageKt.mePageContentEmptyAction();
         case 5:
            return MePageKt.runMePageContentAction();
         case 6:
            return MePageKt.mePageContent();
         case 7:
            return MePageKt.mePageContentEmpty();
         case 8:
            return MePageKt.runMePageContentSecondaryAction();
         case 9:
            return MePageKt.defaultMePageAction();
         case 10:
            return MePageKt.mePageFooter();
         case 11:
            return MePageKt.mePageNavigate();
         case 12:
            return MePageKt.runMePageOtherAction();
         case 13:
            return MePageKt.runHorizontalFilmCardAction();
         case 14:
            return MeRecordsTabsCardKt.recordsTabsCard();
         case 15:
            return MeRecordsTabsSwitchKt.recordsTabsSwitch();
         case 16:
            return MediaProgressSliderKt.progressSliderDefault();
         case 17:
            return MediaProgressSliderKt.progressSliderTrack();
         case 18:
            return MediaProgressSliderKt.progressSliderThumb();
         case 19:
            return MediampPlayerSurface_androidKt.a();
         case 20:
            return MemberBenefitApiData.memberBenefitDefault();
         case 21:
            return MemberCapabilitiesApiData.memberCapabilitiesDefault();
         case 22:
            // Unlike most routes here, this one returns a serializer, so callers using kind 22 get
            // that object.
            return MemberCenterRouter.createSerializer();
         case 23:
            return MemberCenterScreenKt.memberCenterContent();
         case 24:
            return MemberCenterScreenKt.memberCenterHeader();
         case 25:
            return MemberCenterScreenKt.memberCenterFooter();
         case 26:
            return MemberCenterScreenKt.memberCenterBody();
         case 27:
            return MemberColorTokensApiData.memberColorTokensPrimary();
         case 28:
            return MemberColorTokensApiData.memberColorTokensSecondary();
         default:
            // The default catches every kind not listed above, so an out-of-range kind yields
            // these tokens instead of failing.
            return MemberColorTokensApiData.memberColorTokensTertiary();
      }
   }
}
