/*
 * Packs two captured objects and two captured ints into one Function2, and the variant picks which
 * static function gets them. Case 0 reports a batch-download item result. Every other case
 * forwards to a composable helper, adding the Composer and the changed int received on the call.
 * The objects are stored as Object and cast only inside invoke. A mismatch between the variant and
 * what was captured therefore surfaces as a ClassCastException at call time, not at construction.
 * Two constructors fill the same fields from different argument orders.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.core.ui.foundation.effect.PagerIndexEffectKt;
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerKt;
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressIndicatorTextKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalSeekTipKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalSeekTipState;
import com.yy.myuko.shared.domain.download.model.BatchDownloadSession;
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.presentation.membership.component.MemberBadgeKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailViewModel;
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCardKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemViewModel;
import com.yy.myuko.shared.presentation.screen.coin.CoinDetailViewModel;
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageViewModel;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlayKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.DoubleTapLikeEffectKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.DoubleTapLikeEffectState;
import com.yy.myuko.shared.presentation.screen.episode.player.status.PlayerSystemStatus;
import com.yy.myuko.shared.presentation.screen.episode.player.status.PlayerSystemStatusBarKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditViewModel;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubViewModel;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteViewModel;
import com.yy.myuko.shared.presentation.widget.StatusPlaceholderKt;
import com.yy.myuko.shared.presentation.widget.StatusState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared two-argument lambda; the variant selects which captured call to forward to.
public final class ComposeScreenLambda2 implements Function2 {
   /**
    * Cases 0 to 23 each have their own branch. Any other value, including negatives or anything
    * above 23, runs the welfare hub branch.
    */
   public final int variant;
   /**
    * Its real type depends on variant: a BatchDownloadSession for 0, a Function0 back callback for
    * 1, 3, 7, 10, 13 and 18, a Modifier for 8 and 9, and a state or model object for most others.
    */
   public final Object first;
   /**
    * Passed through unchanged. In most cases it goes right after the two captured objects. In
    * variant 14 it sits between the pager state and the callback, and in variant 15 it comes
    * before the uncast second object.
    */
   public final int firstInt;
   /**
    * Cast per variant just like first, except in variant 15, where it is passed as a plain Object
    * with no cast.
    */
   public final Object second;
   /**
    * Always passed as the slot just before the Composer in the composable cases, and just before
    * the flag in variant 0.
    */
   public final int secondInt;

   /**
    * Takes the first object, its int, then the second object and its int, with the variant last.
    */
   public ComposeScreenLambda2(Object first, int firstInt, Object second, int secondInt, int variant) {
      this.variant = variant;
      this.first = first;
      this.firstInt = firstInt;
      this.second = second;
      this.secondInt = secondInt;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      switch (variant) {
         case 0:
            {
               BatchDownloadSession session = (BatchDownloadSession) first;
               List items = (List) second;
               // Unboxing means a null p1 throws NullPointerException instead of becoming false.
               boolean flag = (Boolean) p1;
               String message = (String) p2;
               // The captured ints go after the list and before the call's own flag and message.
               // The coordinator's return value is handed back as the lambda's result.
               return BatchDownloadCoordinator.handleItemResult(session, items, firstInt, secondInt, flag, message);
            }
         case 1:
            {
               Function0 onBack = (Function0) first;
               BindingEmailViewModel viewModel = (BindingEmailViewModel) second;
               // From here on, each case follows one shape: two captured objects, two captured
               // ints, then the Composer and changed value from the call.
               Composer composer = (Composer) p1;
               // Unboxing p2 throws NullPointerException if the caller passes null instead of an
               // Integer.
               int changed = (Integer) p2;
               return BindingEmailKt.restartBindingEmail(onBack, viewModel, firstInt, secondInt, composer, changed);
            }
         case 2:
            {
               CardRedeemViewModel viewModel = (CardRedeemViewModel) first;
               Function0 onBack = (Function0) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return CardRedeemKt.restartCardRedeem(viewModel, onBack, firstInt, secondInt, composer, changed);
            }
         case 3:
            {
               Function0 onBack = (Function0) first;
               DeviceManageViewModel viewModel = (DeviceManageViewModel) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return DeviceManageScreenKt.restartDeviceManageScreen(onBack, viewModel, firstInt, secondInt, composer, changed);
            }
         case 4:
            {
               DoubleTapLikeEffectState state = (DoubleTapLikeEffectState) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return DoubleTapLikeEffectKt.restartDoubleTapLikeEffect(state, modifier, firstInt, secondInt, composer, changed);
            }
         case 5:
            {
               MemberColors colors = (MemberColors) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               // Forwards MemberColors and a Modifier to a helper in DownloadSelectScreenKt, not
               // to the membership package the colors come from.
               return DownloadSelectScreenKt.restartWithMemberColors(colors, modifier, firstInt, secondInt, composer, changed);
            }
         case 6:
            {
               FilmUiModel film = (FilmUiModel) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return FilmCardKt.restartFilmCard(film, modifier, firstInt, secondInt, composer, changed);
            }
         case 7:
            {
               Function0 onBack = (Function0) first;
               CoinDetailViewModel viewModel = (CoinDetailViewModel) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return GoldCoinDetailScreenKt.restartGoldCoinDetailScreen(onBack, viewModel, firstInt, secondInt, composer, changed);
            }
         case 8:
            {
               Modifier modifier = (Modifier) first;
               Shape shape = (Shape) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               // The captured objects are a Modifier and a Shape, in that order, so first here is
               // not a state object as in most other cases.
               return HomeScaffoldKt.restartWithShape(modifier, shape, firstInt, secondInt, composer, changed);
            }
         case 9:
            {
               Modifier modifier = (Modifier) first;
               ImageShimmerPolicy policy = (ImageShimmerPolicy) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               // The Modifier comes first and the policy second, the reverse of the
               // state-then-modifier order used by most cases.
               return ImageShimmerKt.restartImageShimmer(modifier, policy, firstInt, secondInt, composer, changed);
            }
         case 10:
            {
               Function0 onBack = (Function0) first;
               InviteViewModel viewModel = (InviteViewModel) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return InviteScreenKt.restartInviteScreen(onBack, viewModel, firstInt, secondInt, composer, changed);
            }
         case 11:
            {
               PlayerProgressSliderState state = (PlayerProgressSliderState) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return MediaProgressIndicatorTextKt.restartMediaProgressIndicatorText(state, modifier, firstInt, secondInt, composer, changed);
            }
         case 12:
            {
               MembershipLevel level = (MembershipLevel) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return MemberBadgeKt.restartMemberBadge(level, modifier, firstInt, secondInt, composer, changed);
            }
         case 13:
            {
               Function0 onBack = (Function0) first;
               Function1 onSelect = (Function1) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               // Both captured objects are callbacks: a Function0 first and a Function1 second.
               return MsgCenterScreenKt.restartMsgCenterScreen(onBack, onSelect, firstInt, secondInt, composer, changed);
            }
         case 14:
            {
               PagerState pagerState = (PagerState) first;
               Function1 onIndex = (Function1) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               // Arguments are reordered here. For example, with firstInt 3 and secondInt 0, the
               // call receives pagerState, 3, onIndex, 0, then the Composer and changed.
               return PagerIndexEffectKt.restartPagerIndexEffect(pagerState, firstInt, onIndex, secondInt, composer, changed);
            }
         case 15:
            {
               PagerLazyLayoutItemProvider provider = (PagerLazyLayoutItemProvider) first;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               // Only first is cast. second goes through as Object between firstInt and secondInt,
               // so whatever was captured reaches b unchanged.
               return PagerLazyLayoutItemProvider.b(provider, firstInt, second, secondInt, composer, changed);
            }
         case 16:
            {
               CenterOverlayState state = (CenterOverlayState) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return PlayerCenterOverlayKt.restartPlayerCenterOverlay(state, modifier, firstInt, secondInt, composer, changed);
            }
         case 17:
            {
               PlayerSystemStatus status = (PlayerSystemStatus) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return PlayerSystemStatusBarKt.restartPlayerSystemStatusBar(status, modifier, firstInt, secondInt, composer, changed);
            }
         case 18:
            {
               Function0 onBack = (Function0) first;
               ProfileEditViewModel viewModel = (ProfileEditViewModel) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return ProfileEditScreenKt.restartProfileEditScreen(onBack, viewModel, firstInt, secondInt, composer, changed);
            }
         case 19:
            {
               Brush brush = (Brush) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               // Variants 19 and 20 both reach SkinStoreScreenKt but call different helpers, one
               // taking a Brush and the other a SkinsConfig.
               return SkinStoreScreenKt.restartWithBrush(brush, modifier, firstInt, secondInt, composer, changed);
            }
         case 20:
            {
               SkinsConfig config = (SkinsConfig) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return SkinStoreScreenKt.restartWithSkinsConfig(config, modifier, firstInt, secondInt, composer, changed);
            }
         case 21:
            {
               StatusState state = (StatusState) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return StatusPlaceholderKt.restartStatusPlaceholder(state, modifier, firstInt, secondInt, composer, changed);
            }
         case 22:
            {
               // The captured function comes first and the String second, reversing the
               // object-then-modifier pattern of neighbouring cases.
               Function2 content = (Function2) first;
               String text = (String) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return ToastComponentsKt.restartToast(content, text, firstInt, secondInt, composer, changed);
            }
         case 23:
            {
               VerticalSeekTipState state = (VerticalSeekTipState) first;
               Modifier modifier = (Modifier) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return VerticalSeekTipKt.restartVerticalSeekTip(state, modifier, firstInt, secondInt, composer, changed);
            }
         default:
            {
               // As the default, this branch runs for 24 and for any variant with no case of its
               // own.
               Function0 onBack = (Function0) first;
               WelfareHubViewModel viewModel = (WelfareHubViewModel) second;
               Composer composer = (Composer) p1;
               int changed = (Integer) p2;
               return WelfareHubScreenKt.restartWelfareHubScreen(onBack, viewModel, firstInt, secondInt, composer, changed);
            }
      }
   }

   /**
    * Fills the same fields as the other constructor, with both objects placed before both ints.
    * For example, new ComposeScreenLambda2(a, b, 3, 4, 1) and new ComposeScreenLambda2(a, 3, b, 4,
    * 1) build identical instances, with first a, second b, firstInt 3, secondInt 4 and variant 1.
    */
   public ComposeScreenLambda2(Object first, Object second, int firstInt, int secondInt, int variant) {
      this.variant = variant;
      this.first = first;
      this.second = second;
      this.firstInt = firstInt;
      this.secondInt = secondInt;
   }
}
