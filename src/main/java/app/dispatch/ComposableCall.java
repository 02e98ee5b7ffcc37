/*
 * Bundles one call to a @Composable function with all its non-Compose arguments, so it can be
 * invoked later with only a Composer and an Integer. Each constructor fixes kind and stores its
 * arguments in the shared Object fields. invoke then switches on kind and casts every field back
 * to the type that constructor stored. What a field such as anchor or state holds therefore
 * changes with kind, and the casts stay valid only while each constructor stays paired with its
 * case.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.NavigationRailItemColors;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.DpSize;
import androidx.compose.ui.window.PopupPositionProvider;

import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeIntroductionSectionKt;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Restart lambda shared by several @Composable functions; kind selects which one is called with
// the captured arguments.
public final class ComposableCall implements Function2 {
  /**
   * Set only by the constructors, to 0 through 4; invoke gives 0 to 3 their own cases and sends
   * every other value, so kind 4, to the default case.
   */
  public final int kind;
  /**
   * Typed as Object so one class can hold every kind's arguments: state, for example, is a
   * TooltipState for kinds 0 and 4, a String for kind 1, a FilmUiModel for kind 2 and a
   * MutableInteractionSource for kind 3.
   */
  public final Object anchor, state;
  public final boolean firstFlag, secondFlag, thirdFlag;
  public final Object primary, secondary, style;
  public final Function callback;
  /**
   * Passed through to the target unchanged in every case, always as the two int arguments just
   * before the Composer.
   */
  public final int changed, defaults;

  public ComposableCall(PopupPositionProvider anchor, Function2 primary,
      TooltipState state, Modifier style, Function0 callback,
      boolean firstFlag, boolean secondFlag, boolean thirdFlag,
      Function2 secondary, int changed, int defaults) {
    // Kind 0 keeps both Function2 arguments, the second in primary and the ninth in secondary,
    // matching the order case 0 passes them.
    this.kind = 0;
    this.anchor = anchor;
    this.primary = primary;
    this.state = state;
    this.style = style;
    this.callback = callback;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
    this.thirdFlag = thirdFlag;
    this.secondary = secondary;
    this.changed = changed;
    this.defaults = defaults;
  }

  public ComposableCall(PopupPositionProvider anchor, Function3 secondary,
      TooltipState state, Modifier style, Function0 callback,
      boolean firstFlag, boolean secondFlag, boolean thirdFlag,
      Function2 primary, int changed, int defaults) {
    // Kind 4 reverses the slots: the Function3 second argument goes into secondary and the
    // Function2 ninth argument into primary, and the default case reads them back in that same
    // swapped order.
    this.kind = 4;
    this.anchor = anchor;
    this.secondary = secondary;
    this.state = state;
    this.style = style;
    this.callback = callback;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
    this.thirdFlag = thirdFlag;
    this.primary = primary;
    this.changed = changed;
    this.defaults = defaults;
  }

  public ComposableCall(List anchor, String primary, String secondary, String state,
      Function1 callback,
      boolean firstFlag, boolean secondFlag, boolean thirdFlag, Modifier style, int changed,
      int defaults) {
    // Kind 1 stores a List in anchor and three Strings in primary, secondary and state; case 1
    // casts them back in the same positions.
    this.kind = 1;
    this.anchor = anchor;
    this.primary = primary;
    this.secondary = secondary;
    this.state = state;
    this.callback = callback;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
    this.thirdFlag = thirdFlag;
    this.style = style;
    this.changed = changed;
    this.defaults = defaults;
  }

  public ComposableCall(boolean firstFlag, Function0 callback,
      Function2 primary, Modifier style,
      boolean secondFlag, Function2 secondary, boolean thirdFlag,
      NavigationRailItemColors anchor, MutableInteractionSource state, int changed, int defaults) {
    // Kind 3 puts NavigationRailItemColors in anchor and MutableInteractionSource in state, so
    // those field names do not describe the values for this kind.
    this.kind = 3;
    this.firstFlag = firstFlag;
    this.callback = callback;
    this.primary = primary;
    this.style = style;
    this.secondFlag = secondFlag;
    this.secondary = secondary;
    this.thirdFlag = thirdFlag;
    this.anchor = anchor;
    this.state = state;
    this.changed = changed;
    this.defaults = defaults;
  }

  public ComposableCall(DpSize anchor, FilmUiModel state, boolean firstFlag, boolean secondFlag,
      boolean thirdFlag, Function2 primary,
      Function2 secondary, ImageShimmerPolicy style,
      Function1 callback, int changed, int defaults) {
    // Kind 2 keeps a DpSize in anchor, a FilmUiModel in state and an ImageShimmerPolicy in style.
    this.kind = 2;
    this.anchor = anchor;
    this.state = state;
    this.firstFlag = firstFlag;
    this.secondFlag = secondFlag;
    this.thirdFlag = thirdFlag;
    this.primary = primary;
    this.secondary = secondary;
    this.style = style;
    this.callback = callback;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object invoke(Object d0, Object d1) {
    // Only d0 and d1 vary between calls; every other argument comes from final fields, so repeated
    // invocations of one instance always pass the same captured values. A field of the wrong type
    // for its kind throws ClassCastException here, not in the constructor.
    switch (kind) {
      case 0:
        return BasicTooltipKt.f(
            (PopupPositionProvider) anchor,
            (Function2) primary,
            (TooltipState) state,
            (Modifier) style,
            (Function0) callback,
            firstFlag, secondFlag, thirdFlag,
            (Function2) secondary,
            changed, defaults,
            (Composer) d0,
            (Integer) d1);
      case 1:
        return EpisodeIntroductionSectionKt.introductionSection(
            (List) anchor,
            (String) primary,
            (String) secondary,
            (String) state,
            (Function1) callback,
            firstFlag, secondFlag, thirdFlag, (Modifier) style,
            changed, defaults,
            (Composer) d0,
            (Integer) d1);
      case 2:
        return FilmItemKt.invokeFilmItemCard(
            (DpSize) anchor,
            (FilmUiModel) state,
            firstFlag,
            secondFlag,
            thirdFlag,
            (Function2) primary,
            (Function2) secondary,
            (ImageShimmerPolicy) style,
            (Function1) callback,
            changed, defaults,
            (Composer) d0,
            (Integer) d1);
      case 3:
        return NavigationRailKt.a(
            firstFlag,
            (Function0) callback,
            (Function2) primary,
            (Modifier) style,
            secondFlag,
            (Function2) secondary,
            thirdFlag,
            (NavigationRailItemColors) anchor,
            (MutableInteractionSource) state,
            changed, defaults,
            (Composer) d0,
            (Integer) d1);
      default:
        return TooltipKt.a(
            (PopupPositionProvider) anchor,
            (Function3) secondary,
            (TooltipState) state,
            (Modifier) style,
            (Function0) callback,
            firstFlag, secondFlag, thirdFlag,
            (Function2) primary,
            changed, defaults,
            (Composer) d0,
            (Integer) d1);
    }
  }
}
