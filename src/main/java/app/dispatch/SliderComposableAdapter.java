/*
 * Packages the arguments of one of three composable calls into one Function2 object, so the call
 * can be made later once a Composer and a changed-flags Integer are supplied. Each constructor
 * fixes kind and stores its parameters in shared generic fields. invoke switches on kind, casts
 * each field back to the type that constructor stored, and passes the fields in order, followed by
 * the composer and changed arguments.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupProperties;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SliderComposableAdapter implements Function2 {
   // Selects the composable this adapter forwards to: 0 menu, 1 drawer, otherwise slider.
   public final int kind;
   /**
    * Holds the onClick function for kind 0, the drawer content for kind 1 and the SliderDefaults
    * receiver for kind 2, so the name fits only the last case.
    */
   public final Object defaults;
   /**
    * Holds PopupProperties for kind 0, DrawerState for kind 1 and the MutableInteractionSource for
    * kind 2; each cast in invoke relies on the constructor of the same kind having stored that
    * type.
    */
   public final Object interactionSource;
   public final Modifier modifier;
   /**
    * Holds the Function3 content for kind 0, the Function2 content for kind 1 and SliderColors for
    * kind 2.
    */
   public final Object colors;
   public final boolean enabled;
   /**
    * Receives the constructor's long argument (endPadding, drawerElevation or thumbSize) and
    * passes it through unchanged.
    */
   public final long value;
   public final int level;
   public final int mask;

   public SliderComposableAdapter(boolean enabled, Function0 onClick, Modifier modifier, long endPadding, PopupProperties properties, Function3 content, int level, int mask) {
      this.kind = 0;
      this.enabled = enabled;
      this.defaults = onClick;
      this.modifier = modifier;
      this.value = endPadding;
      this.interactionSource = properties;
      this.colors = content;
      this.level = level;
      this.mask = mask;
   }

   public SliderComposableAdapter(Function2 drawerContent, Modifier modifier, DrawerState drawerState, boolean gesturesEnabled, long drawerElevation, Function2 content, int level, int mask) {
      this.kind = 1;
      this.defaults = drawerContent;
      this.modifier = modifier;
      this.interactionSource = drawerState;
      this.enabled = gesturesEnabled;
      this.value = drawerElevation;
      this.colors = content;
      this.level = level;
      this.mask = mask;
   }

   public SliderComposableAdapter(SliderDefaults sliderDefaults, MutableInteractionSource interactionSource, Modifier modifier, SliderColors colors, boolean enabled, long thumbSize, int level, int mask) {
      this.kind = 2;
      this.defaults = sliderDefaults;
      this.interactionSource = interactionSource;
      this.modifier = modifier;
      this.colors = colors;
      this.enabled = enabled;
      this.value = thumbSize;
      this.level = level;
      this.mask = mask;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // kind is final and set only by a constructor, so an instance always takes the same branch;
      // kind 2 reaches the default case.
      switch (this.kind) {
    case 0:
      return AndroidMenu_androidKt.c(
          this.enabled,
          (Function0) this.defaults,
          this.modifier,
          this.value,
          (PopupProperties) this.interactionSource,
          (Function3) this.colors,
          this.level,
          this.mask,
          (Composer) composer,
          (Integer) changed);

    case 1:
      return NavigationDrawerKt.D(
          (Function2) this.defaults,
          this.modifier,
          (DrawerState) this.interactionSource,
          this.enabled,
          this.value,
          (Function2) this.colors,
          this.level,
          this.mask,
          (Composer) composer,
          (Integer) changed);

    default:
      return SliderDefaults.h(
          (SliderDefaults) this.defaults,
          (MutableInteractionSource) this.interactionSource,
          this.modifier,
          (SliderColors) this.colors,
          this.enabled,
          this.value,
          this.level,
          this.mask,
          (Composer) composer,
          (Integer) changed);
      }
   }
}
