/*
 * Adapts several four-argument static functions to the Kotlin Function4 interface under one class.
 * The constructor stores an index, and every invoke switches on it. It then casts the four Object
 * arguments, in order, to the chosen target's parameter types and returns that target's result.
 * Cases 0 to 7 take a Composer third and an Integer fourth, both supplied by whoever invokes the
 * lambda; cases 8 onward take plain values only.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt;
import androidx.compose.foundation.text.selection.SelectedTextType;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.intl.LocaleList;
import androidx.compose.ui.unit.Dp;
import androidx.navigation.NavBackStackEntry;

import com.yy.myuko.business.hotplug.core.usecase.RescueHotplugUseCase;
import com.yy.myuko.business.hotplug.model.DownloadMode;
import com.yy.myuko.feature.videoplayer.ui.ComposableSingletons$VideoScaffoldKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.ComposableSingletons$VideoSideSheetsKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.ComposableSingletons$VerticalVideoScaffoldKt;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachineKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.ComposableSingletons$EpisodeVideoHostKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.ComposableSingletons$BannerImageSliderKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModuleSectionsCache;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$FixedTabRowKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$InputTextFieldKt;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import org.tallator.mediamp.MediampPlayer;

/**
 * Four-argument lambda that forwards its arguments to one of several functions, chosen by
 * {@code selector}; any selector past 11 calls {@code VideoModuleSectionsCache.buildSections}.
 */
public final class ComposableSlotDispatch implements Function4 {
  /**
   * Set once. 0 through 11 select a case, and any other int, negatives included, selects
   * buildSections.
   */
  public final int selector;

  /**
   * No bounds check here; an out-of-range selector only shows its effect when invoke falls through
   * to the default.
   */
  public ComposableSlotDispatch(int selector) {
    this.selector = selector;
  }

  /**
   * Casts run left to right, so the first argument of the wrong type raises ClassCastException and
   * the target is never called; null arguments pass every cast.
   */
  @Override
  public final Object invoke(Object first, Object second, Object third, Object fourth) {
    switch (selector) {
      // ComposableSingletons$BannerImageSliderKt.invokeSliderSlot(...)
      case 0:
        // Cases 0 to 7 pass the Composer and the Integer through unchanged as the target's third
        // and fourth arguments, after the target's own two values.
        return ComposableSingletons$BannerImageSliderKt.invokeSliderSlot((BoxScope) first, (Integer) second, (Composer) third, (Integer) fourth);
      // ComposableSingletons$EpisodeVideoHostKt.renderPlayerSurface(...)
      case 1:
        return ComposableSingletons$EpisodeVideoHostKt.renderPlayerSurface((MediampPlayer) first, (Modifier) second, (Composer) third, (Integer) fourth);
      // ComposableSingletons$FixedTabRowKt.renderTabIndicator(...)
      case 2:
        // The List cast is raw, so the types of the list's elements are not checked by this cast.
        return ComposableSingletons$FixedTabRowKt.renderTabIndicator((List) first, (Integer) second, (Composer) third, (Integer) fourth);
      // ComposableSingletons$InputTextFieldKt.invokeValueFieldInnerTextField(...)
      case 3:
        return ComposableSingletons$InputTextFieldKt.invokeValueFieldInnerTextField((BoxScope) first, (Function2) second, (Composer) third, (Integer) fourth);
      // ComposableSingletons$InputTextFieldKt.invokeStateFieldInnerTextField(...)
      case 4:
        return ComposableSingletons$InputTextFieldKt.invokeStateFieldInnerTextField((BoxScope) first, (Function2) second, (Composer) third, (Integer) fourth);
      // ComposableSingletons$VerticalVideoScaffoldKt.renderBoxDpSpacer(...)
      case 5:
        // Cases 5 and 6 take the same argument types, so a swapped selector passes every cast and
        // renders the other composable.
        return ComposableSingletons$VerticalVideoScaffoldKt.renderBoxDpSpacer((BoxScope) first, (Dp) second, (Composer) third, (Integer) fourth);
      // ComposableSingletons$VideoScaffoldKt.renderEmptyTipHost(...)
      case 6:
        return ComposableSingletons$VideoScaffoldKt.renderEmptyTipHost((BoxScope) first, (Dp) second, (Composer) third, (Integer) fourth);
      // ComposableSingletons$VideoSideSheetsKt.renderSideSheetDestination(...)
      case 7:
        return ComposableSingletons$VideoSideSheetsKt.renderSideSheetDestination((AnimatedContentScope) first, (NavBackStackEntry) second, (Composer) third, (Integer) fourth);
      // PlatformSelectionBehaviors_androidKt.b(...)
      case 8:
        // Takes no Composer. Its arguments are a CoroutineContext, an Android Context, a
        // SelectedTextType and a LocaleList, in that order.
        return PlatformSelectionBehaviors_androidKt.b((CoroutineContext) first, (Context) second, (SelectedTextType) third, (LocaleList) fourth);
      // PlaybackStateMachine.onQualitySwitchTimeout(...)
      case 9:
        // Cases 9 and 10 take identical argument types: two Strings, a Long and a stage. The third
        // value must be a boxed Long; an Integer of the same number fails the cast.
        return PlaybackStateMachine.onQualitySwitchTimeout((String) first, (String) second, (Long) third, (PlaybackQualitySwitchTimeoutStage) fourth);
      // PlaybackStateMachineKt.qualitySwitchTimeout(...)
      case 10:
        return PlaybackStateMachineKt.qualitySwitchTimeout((String) first, (String) second, (Long) third, (PlaybackQualitySwitchTimeoutStage) fourth);
      // RescueHotplugUseCase.buildRescueRequest(...)
      case 11:
        // Three Strings then a DownloadMode. Swapped String arguments pass the casts, so their
        // order is checked only by the caller.
        return RescueHotplugUseCase.buildRescueRequest((String) first, (String) second, (String) third, (DownloadMode) fourth);
      // VideoModuleSectionsCache.buildSections(...)
      default:
        // Reached for 12 and for any value outside 0 to 11. The three Dp casts need boxed Dp
        // values; a Float passed instead fails the cast.
        return VideoModuleSectionsCache.buildSections((List<?>) first, (Dp) second, (Dp) third, (Dp) fourth);
    }
  }
}
