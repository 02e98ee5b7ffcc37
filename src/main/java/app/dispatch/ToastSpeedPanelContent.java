/*
 * Captures the arguments of one of two composable calls and replays them when invoked with a
 * Composer and changed flags. The two constructors fill the same generic fields with different
 * meanings, and invoke casts them back according to kind. Each target's parameter order differs
 * from the field order, so every field is mapped explicitly. All fields are final, so an instance
 * always issues the same call.
 */
package app.dispatch;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPlatformWindow_androidKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSpeedPanelKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToastSpeedPanelContent implements Function2 {
   // 0 renders the toast window, otherwise the vertical speed panel.
   public final int kind;
   public final boolean visible;
   /**
    * Holds the ToastPosition for kind 0 and the speed-option list for kind 1.
    */
   public final Object payload;
   public final float fraction;
   /**
    * Holds the MutableTransitionState for kind 0 and the onClickOutside callback for kind 1.
    */
   public final Object onDismiss;
   /**
    * Holds the ToastStyle for kind 0 and the onSelect function for kind 1.
    */
   public final Object onSelect;
   /**
    * Typed Object because kind 0 stores a Function2 content here while kind 1 stores a Modifier.
    */
   public final Object modifier;
   /**
    * Holds dismissOnClickOutside for kind 0 and reversed for kind 1; it is the second argument in
    * the toast call and the seventh in the panel call.
    */
   public final boolean flag;
   /**
    * For kind 0, level and mask take containerMargin and bottomMargin; for kind 1 they are the
    * trailing ints before the composer.
    */
   public final int level;
   public final int mask;

   public ToastSpeedPanelContent(boolean visible, boolean dismissOnClickOutside, ToastPosition position, int containerMargin, int bottomMargin, float maxWidthFraction, MutableTransitionState transitionState, ToastStyle style, Function2 content) {
      this.kind = 0;
      this.visible = visible;
      this.flag = dismissOnClickOutside;
      this.payload = position;
      this.level = containerMargin;
      this.mask = bottomMargin;
      this.fraction = maxWidthFraction;
      this.onDismiss = transitionState;
      this.onSelect = style;
      this.modifier = content;
   }

   public ToastSpeedPanelContent(boolean visible, List speedOptions, float itemHeightAction, Function0 onClickOutside, Function1 onSelect, Modifier modifier, boolean reversed, int level, int mask) {
      this.kind = 1;
      this.visible = visible;
      this.payload = speedOptions;
      this.fraction = itemHeightAction;
      this.onDismiss = onClickOutside;
      this.onSelect = onSelect;
      this.modifier = modifier;
      this.flag = reversed;
      this.level = level;
      this.mask = mask;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.kind) {
         case 0:
            return ToastPlatformWindow_androidKt.g(
                this.visible,
                this.flag,
                (ToastPosition) this.payload,
                this.level,
                this.mask,
                this.fraction,
                (MutableTransitionState) this.onDismiss,
                (ToastStyle) this.onSelect,
                (Function2) this.modifier,
                (Composer) composer,
                (Integer) changed);
         default:
            return VerticalSpeedPanelKt.g(
                this.visible,
                (List) this.payload,
                this.fraction,
                (Function0) this.onDismiss,
                (Function1) this.onSelect,
                (Modifier) this.modifier,
                this.flag,
                this.level,
                this.mask,
                (Composer) composer,
                (Integer) changed);
      }
   }
}
