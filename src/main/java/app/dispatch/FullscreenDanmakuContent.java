/*
 * Serves as a three-argument composable lambda for seven unrelated content blocks, from an
 * exchange bottom sheet to the vertical player content. Four loosely typed slots plus one boolean
 * hold the captured values; invoke casts them back according to variant and appends the scope,
 * composer and Integer given at call time. The constructors differ in which parameter lands in
 * which slot, so each one places its arguments where the matching case reads them; slot names do
 * not follow argument order in the target calls.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;
import com.yy.myuko.shared.presentation.screen.device.LoginDeviceEmailVerifyDialogKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.episode.widget.RecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.tallator.mediamp.MediampPlayer;
import org.tallator.mediamp.features.AspectRatioMode;

public final class FullscreenDanmakuContent implements Function3 {
  public final int variant;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final boolean flag;
  /**
   * General constructor: the caller supplies the variant and must pass slot values whose types
   * match that variant's casts in invoke. Variants 0 and the default have no constructor of their
   * own, so they are built here.
   */
  public FullscreenDanmakuContent(final int variant, final Object first, final Object second, final Object third, final Object fourth, final boolean flag) {
    this.variant = variant;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.flag = flag;
  }
  /**
   * Fixes variant 4; the Function1 goes to second and the State to third, in line with the order
   * the recommendations call reads them.
   */
  public FullscreenDanmakuContent(final Modifier first, final boolean flag, final State third, final List fourth, final Function1 second) {
    this.variant = 4;
    this.first = first;
    this.flag = flag;
    this.third = third;
    this.fourth = fourth;
    this.second = second;
  }
  /**
   * Fits variants 2 and 3, which both take a String in first and a Function0 in third; second and
   * fourth then hold a TextFieldState and a String for 2, or a CurrentMembership and a List for 3.
   */
  public FullscreenDanmakuContent(final String first, final Object second, final Object fourth, final boolean flag, final Function0 third, final int variant) {
    this.variant = variant;
    this.first = first;
    this.second = second;
    this.fourth = fourth;
    this.flag = flag;
    this.third = third;
  }
  /**
   * Fixes variant 5, the search history content, with the MutableState kept in fourth.
   */
  public FullscreenDanmakuContent(final List first, final boolean flag, final Function1 second, final Function1 third, final MutableState fourth) {
    this.variant = 5;
    this.first = first;
    this.flag = flag;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }
  /**
   * Fixes variant 1; the AspectRatioMode goes to fourth and the Function0 to third, as the
   * landscape overlay call expects.
   */
  public FullscreenDanmakuContent(final Function3 first, final boolean flag, final Float second, final AspectRatioMode fourth, final Function0 third) {
    this.variant = 1;
    this.first = first;
    this.flag = flag;
    this.second = second;
    this.fourth = fourth;
    this.third = third;
  }
  @Override
  public final Object invoke(final Object p0, final Object p1, final Object p2) {
    switch (this.variant) {
      case 0:
        return ExchangeBottomSheetKt.renderExchangeBottomSheet((ExchangeState) first, (Function1) second, (Function0) third, (Function0) fourth, flag, (ColumnScope) p0, (Composer) p1, (Integer) p2);
      case 1:
        return LandscapeVipExchangeOverlayKt.forwardPlayerFrameContent((Function3) first, flag, (Float) second, (AspectRatioMode) fourth, (Function0) third, (BoxWithConstraintsScope) p0, (Composer) p1, (Integer) p2);
      case 2:
        return LoginDeviceEmailVerifyDialogKt.emailVerifyDialogContent((String) first, (TextFieldState) second, (String) fourth, flag, (Function0) third, (ColumnScope) p0, (Composer) p1, (Integer) p2);
      case 3:
        return MePageKt.showUserProfileSection((String) first, (CurrentMembership) second, (List) fourth, flag, (Function0) third, (FlowRowScope) p0, (Composer) p1, (Integer) p2);
      case 4:
        return RecommendationsSectionKt.animatedRecommendationsContent((Modifier) first, flag, (State) third, (List) fourth, (Function1) second, (AnimatedVisibilityScope) p0, (Composer) p1, (Integer) p2);
      case 5:
        return SearchHistoryKt.searchHistoryContent((List) first, flag, (Function1) second, (Function1) third, (MutableState) fourth, (BoxWithConstraintsScope) p0, (Composer) p1, (Integer) p2);
      // Every variant above 5 or below 0 reaches the vertical player content, so the first slot
      // must then hold an EpisodeState.
      default:
        return VerticalPlayerContentKt.renderPlayerContent((EpisodeState) first, (EpisodeUiItem) second, (DanmakuHostState) third, (MediampPlayer) fourth, flag, (BoxScope) p0, (Composer) p1, (Integer) p2);
    }
  }
}
